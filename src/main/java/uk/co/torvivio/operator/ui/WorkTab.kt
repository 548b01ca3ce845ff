package uk.co.torvivio.operator.ui

/**
 * The sub-tabs shown on the Work tab.
 */
enum class WorkTab(val label: String) {
    Applications("Applications"),
    Contracts("Contracts"),
    Timesheets("Timesheets"),
    Ratings("Ratings"),
    Scans("Scans"),
    /**
     * The label has a space, so it differs from the entry name.
     */
    WorkedWith("Worked with"),
}
