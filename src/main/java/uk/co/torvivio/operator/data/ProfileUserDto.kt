package uk.co.torvivio.operator.data

/** The account behind a profile: the same id, email and name that /me returns. */
typealias ProfileUserDto = MeData
