package app.route

import app.telemetry.LiveParticipant
import session.SessionSummary

/**
 * The key and sort selectors of the lists, by kind: 5 a history row's key (the summary id),
 * 10 a participant's rank in a group list (teachers first), any other the participant code.
 */
class SelectorLambda(private val kind: Int) : (Any?) -> Comparable<*> {
    /**
     * Any kind other than 5 and 10 casts the item to LiveParticipant, so a mismatched item throws
     * ClassCastException.
     */
    override fun invoke(item: Any?): Comparable<*> = when (kind) {
        5 -> (item as SessionSummary).id
        // Trainers map to 0 and others to 1, so an ascending sort puts trainers first.
        10 -> if ((item as LiveParticipant).isTrainer) 0 else 1
        else -> (item as LiveParticipant).code
    }
}
