package uk.co.torvivio.operator.data

/** Operator together with its profile, if it has one. */
data class OperatorBundle(val operator: OperatorDto, val profile: ProfileDto?)
