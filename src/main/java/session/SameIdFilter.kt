package session

/** Matches the summaries that have the same id as [summary]. */
class SameIdFilter(private val variant: Int, private val summary: SessionSummary) : (SessionSummary) -> Boolean {
    /**
     * Only the ids are compared, and all other fields may differ.
     */
    override fun invoke(other: SessionSummary): Boolean = other.id == summary.id
}
