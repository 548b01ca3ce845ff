/*
 * Three message tabs, each carrying the label text shown for it.
 */
package uk.co.torvivio.operator.ui

enum class MsgTab(val label: String) { Inbox("Inbox"), Board("Board"), Notifications("Notifications") }
