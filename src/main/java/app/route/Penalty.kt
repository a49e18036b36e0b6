package app.route

/** The hint penalty of a route's scoring (issue 11). */
class Penalty
