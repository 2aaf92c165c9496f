package app.routemap.adapter

/**
 * The screen that owns the map style list (RouteListAdapter mode 0).
 */
interface DataSource
