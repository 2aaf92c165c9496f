package app.model.ui

/**
 * Marks the screen that receives a line colour picked in RegionAdapter's colour mode; the click
 * handler (OptionClickListener kind 3) reaches the screen itself.
 */
interface ColorSelectionListener
