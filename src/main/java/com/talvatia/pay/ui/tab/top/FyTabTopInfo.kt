package com.talvatia.pay.ui.tab.top

/**
 * A top tab: its name, its text colour normal and selected, and its indicator's colour.
 */
class FyTabTopInfo<C>(val name: String?, val defaultColor: C, val tintColor: C, val indicatorColor: C)
