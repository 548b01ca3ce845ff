package uk.co.torvivio.operator.ui

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.isActive
import kotlin.random.Random

// Connected circuit-board background with occasional travelling "current"
// cascades: a pulse starts at a boundary node and flows outward hop by hop,
// each hop splitting into 1-2 branches towards nodes not yet reached. Each
// cascade's whole schedule is computed once at spawn time and then only
// replayed while drawing.
private const val STEP = 38L // ms between hops
private const val FADE = 720L // ms for a branch to fade
private const val MAXBRANCH = 260 // hard cap per cascade
// Grid edge density: probability that two neighbouring nodes are joined.
private const val PEDGE = 0.72

// How long a node stays lit after a pulse passes.
private const val NODEFADE = 520L

private class CEdge(val a: Int, val b: Int)


// blue, teal, violet
private val CIRCUIT_COLORS = listOf(
    Color(0xFF5B9DFF),
    Color(0xFF39E0C5),
    Color(0xFF9B7BFF),
)

@Composable
fun CircuitField(modifier: Modifier = Modifier) {
    val grid = with(LocalDensity.current) { 32.dp.toPx() }
    var sizePx by remember { mutableStateOf(IntSize.Zero) }
    val nodes = remember { mutableListOf<GNode>() }
    val edges = remember { mutableListOf<CEdge>() }
    val chips = remember { mutableListOf<Chip>() }
    var built by remember { mutableStateOf(false) }
    var now by remember { mutableLongStateOf(0L) }
    val cascades = remember { mutableListOf<Cascade>() }

    LaunchedBuild(sizePx, grid, nodes, edges, chips) { built = true }

    LaunchedEffect(built, sizePx) {
        if (!built) return@LaunchedEffect
        val start = withFrameNanos { it }
        var nextSpawn = 300L
        // Real-time tick loop: every frame advances the clock, spawns a new
        // cascade when one is due and drops any that have fully faded.
        while (isActive) {
            withFrameNanos { t ->
                now = (t - start) / 1_000_000
            }
            if (now >= nextSpawn) {
                val last = spawn(now, nodes, edges, sizePx, grid, cascades)
                // The next cascade is timed from the last arrival of the one just spawned, plus
                // 500–1300 ms, so cascades rarely overlap much. With no usable boundary node,
                // spawn returns now + 1200.
                nextSpawn = last + 500 + (Random.nextFloat() * 800).toLong()
            }
            // A cascade is dropped only after its latest branch (endT + FADE) and its latest node
            // afterglow (endT + NODEFADE) have both run out; the sum outlasts either one.
            cascades.removeAll { now > it.endT + FADE + NODEFADE }
        }
    }

    Canvas(
        modifier
            .onSizeChanged { sizePx = it },
    ) {
        // Reading now from state here makes the Canvas redraw on every tick.
        val t = now

        val trace = Color(0xFF7D97C8).copy(alpha = 0.06f) // faint idle traces
        edges.forEach { e ->
            val a = nodes.getOrNull(e.a) ?: return@forEach
            val b = nodes.getOrNull(e.b) ?: return@forEach
            drawLine(trace, Offset(a.x, a.y), Offset(b.x, b.y), strokeWidth = 1f)
        }

        // Static IC/chip rectangles - faint fills, scattered independently
        // of the node grid.
        val chipFill = Color(0xFF5570A0).copy(alpha = 0.045f)
        chips.forEach { c ->
            drawRect(chipFill, Offset(c.x, c.y), Size(c.w, c.h))
        }

        cascades.forEach { c ->
            c.branches.forEach { b ->
                if (t < b.t0 || t > b.t1 + FADE) return@forEach
                val f = nodes.getOrNull(b.from) ?: return@forEach
                val to = nodes.getOrNull(b.to) ?: return@forEach
                // Growing + draining current: the lit head sweeps along the
                // edge (~STEP ms) and only then does the segment start its
                // fade, so the cascade reads as flowing into the new node.
                val span = (b.t1 - b.t0).coerceAtLeast(1)
                // Travelling head position along the edge (0 at t0, 1 at t1).
                val head = ((t - b.t0).toFloat() / span).coerceIn(0f, 1f)
                val ex = f.x + (to.x - f.x) * head
                val ey = f.y + (to.y - f.y) * head
                // Full brightness while the head travels, then a linear fade. For example, 360 ms
                // after t1 the alpha is 0.5.
                val alpha = if (t < b.t1) 1f else
                    (1f - (t - b.t1).toFloat() / FADE).coerceAtLeast(0f)
                // Additive blending, so light from overlapping branches
                // accumulates instead of overwriting.
                drawLine(c.color.copy(alpha = 0.5f * alpha), Offset(f.x, f.y), Offset(ex, ey),
                    strokeWidth = 3.4f, blendMode = BlendMode.Plus) // soft glow
                drawLine(Color(0xFFEEF6FF).copy(alpha = 0.9f * alpha), Offset(f.x, f.y),
                    Offset(ex, ey), strokeWidth = 1.3f, blendMode = BlendMode.Plus) // hot core
                if (t < b.t1) {
                    drawCircle(Brush.radialGradient(
                        listOf(Color.White.copy(alpha = 0.95f), c.color.copy(alpha = 0f)),
                        center = Offset(ex, ey), radius = 5f),
                        radius = 5f, center = Offset(ex, ey), blendMode = BlendMode.Plus)
                }
            }
            // Node ignition: a node lights up the instant the pulse reaches
            // it (the branch arrival above) and holds a fading afterglow,
            // so we see the current move NODE by NODE instead of just a
            // line flashing.
            c.flashes.forEach { fl ->
                val age = t - fl.t
                if (age < 0 || age > NODEFADE) return@forEach
                val fa = 1f - age.toFloat() / NODEFADE
                // The radius shrinks from 16 px to 4 px as the glow fades, e.g. 10 px at age 260
                // ms.
                val rad = 4f + 12f * fa
                drawCircle(Brush.radialGradient(
                    0f to Color.White.copy(alpha = 0.85f * fa),
                    0.4f to c.color.copy(alpha = 0.6f * fa),
                    1f to c.color.copy(alpha = 0f),
                    center = Offset(fl.x, fl.y), radius = rad),
                    radius = rad, center = Offset(fl.x, fl.y), blendMode = BlendMode.Plus)
            }
        }
    }
}

// Builds the node/edge graph, plus a handful of static IC chip rectangles
// scattered independently of the grid (see CircuitField's drawing code).
@Composable
private fun LaunchedBuild(
    sizePx: IntSize,
    grid: Float,
    nodes: MutableList<GNode>,
    edges: MutableList<CEdge>,
    chips: MutableList<Chip>,
    onBuilt: () -> Unit,
) {
    LaunchedEffect(sizePx, grid) {
        // Before the first layout the size is zero; nothing is built, so built stays false and the
        // tick loop does not start.
        if (sizePx.width <= 0 || sizePx.height <= 0) return@LaunchedEffect
        nodes.clear()
        edges.clear()
        chips.clear()
        // At least 4 cells each way. For a 400 × 300 px field with a 32 px grid, cols = 12 and
        // rows = 9, giving 13 × 10 = 130 nodes.
        val cols = maxOf(4, (sizePx.width / grid).toInt())
        val rows = maxOf(4, (sizePx.height / grid).toInt())
        val idx = Array(cols + 1) { IntArray(rows + 1) }
        for (gx in 0..cols)
            for (gy in 0..rows) {
                // Nodes are added column by column, so idx[gx][gy] equals gx × (rows + 1) + gy.
                idx[gx][gy] = nodes.size
                nodes.add(GNode(gx * grid, gy * grid))
            }
        for (gx in 0..cols)
            for (gy in 0..rows) {
                val n = idx[gx][gy]
                // Only right and down neighbours are tried, so each neighbouring pair is
                // considered once and no edge is duplicated.
                if (gx < cols && Random.nextDouble() < PEDGE) addEdge(edges, nodes, n, idx[gx + 1][gy])
                if (gy < rows && Random.nextDouble() < PEDGE) addEdge(edges, nodes, n, idx[gx][gy + 1])
            }
        repeat(3) {
            // Chips are 3–5 cells wide and 2–3 cells tall.
            val w = grid * (3 + Random.nextInt(3))
            val h = grid * (2 + Random.nextInt(2))
            chips.add(Chip(
                x = Random.nextFloat() * maxOf(1f, sizePx.width - w),
                y = Random.nextFloat() * maxOf(1f, sizePx.height - h),
                w = w, h = h))
        }
        onBuilt()
    }
}

private fun addEdge(edges: MutableList<CEdge>, nodes: MutableList<GNode>, a: Int, b: Int) {
    val e = edges.size
    edges.add(CEdge(a, b))
    // A node's edges list holds edge indices into edges, not node indices.
    nodes[a].edges.add(e)
    nodes[b].edges.add(e)
}

// Boundary-biased: cascades start at a random node hugging an edge of the
// field and fan inward from there.
private fun spawn(
    now: Long,
    nodes: List<GNode>,
    edges: List<CEdge>,
    sizePx: IntSize,
    grid: Float,
    out: MutableList<Cascade>,
): Long {
    if (nodes.isEmpty()) return now + 1200
    val boundary = nodes.indices.filter { i ->
        val nd = nodes[i]
        // Nodes with no edges are skipped because a cascade started there could never branch.
        nd.edges.isNotEmpty() &&
            (nd.x <= grid || nd.y <= grid || nd.x >= sizePx.width - grid || nd.y >= sizePx.height - grid)
    }
    if (boundary.isEmpty()) return now + 1200
    val start = boundary[Random.nextInt(boundary.size)]
    val color = CIRCUIT_COLORS[Random.nextInt(CIRCUIT_COLORS.size)]
    val arrival = HashMap<Int, Long>() // node -> arrival time
    arrival[start] = now
    val branches = ArrayList<Branch>()
    val flashes = mutableListOf(Flash(nodes[start].x, nodes[start].y, now)) // start ignites
    var frontier = listOf(start)
    var lastArrival = now
    var guard = 0
    // Stops when nothing new is reachable, after 3000 hops, or at MAXBRANCH branches, whichever
    // comes first.
    while (frontier.isNotEmpty() && guard++ < 3000 && branches.size < MAXBRANCH) {
        val next = ArrayList<Int>()
        for (n in frontier) {
            // Every branch of a hop starts at its source's arrival, so hop k lands at spawn time +
            // k × STEP, e.g. the third hop at now + 114 ms.
            val t0 = arrival[n] ?: now // frontier nodes always have one (set at creation)
            // Split into 1-2 of the not-yet-reached neighbours.
            val neighbours = nodes[n].edges.map { e -> val ed = edges[e]; if (ed.a == n) ed.b else ed.a }
            val open = neighbours.filter { it !in arrival }.toMutableList()
            if (open.isEmpty()) continue
            // There is a 55% chance that a node splits into two branches.
            val split = if (Random.nextFloat() < 0.55f) 2 else 1
            var s = 0
            while (s < split && open.isNotEmpty()) {
                val tgt = open.removeAt(Random.nextInt(open.size))
                if (tgt in arrival) { s++; continue } // already reached
                val t1 = t0 + STEP
                arrival[tgt] = t1
                branches.add(Branch(n, tgt, t0, t1))
                flashes.add(Flash(nodes[tgt].x, nodes[tgt].y, t1))
                next.add(tgt)
                if (t1 > lastArrival) lastArrival = t1
                if (branches.size >= MAXBRANCH) break
                s++
            }
            if (branches.size >= MAXBRANCH) break
        }
        // Only 16 frontier nodes carry on to the next hop. The dropped ones already have an
        // arrival time, so they are never revisited and stay dead ends.
        frontier = if (next.size > 16) next.take(16) else next
    }
    out.add(Cascade(branches, flashes, color, lastArrival))
    return lastArrival
}
