/*
 * Comparator whose mode selects both the ordering and the element type. A list of any other type
 * makes the casts throw ClassCastException. Modes 0 and 2 order schedule entries by time text
 * ascending, and 3 orders strings with empties last. Modes 1 and 4, and any other value, order
 * descending by start time, task number or score respectively.
 */
package app.route;

import kotlin.comparisons.ComparisonsKt;
import session.SessionSummary;
import app.telemetry.LiveParticipant;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                {
                    String time = ((ScheduleEntry) first).time;
                    // Null times count as empty text and so sort first. Ordering is by plain
                    // string comparison, so "9:00" sorts after "10:00".
                    String left = time == null ? "" : time;
                    String rightTime = ((ScheduleEntry) second).time;
                    return ComparisonsKt.compareValues(left, rightTime != null ? rightTime : "");
                }
            case 1:
                // The arguments are swapped to give descending order, so the largest start value
                // comes first.
                return ComparisonsKt.compareValues(((SessionSummary) second).getBaslangicMs(), ((SessionSummary) first).getBaslangicMs());
            case 2:
                {
                    String time = ((ScheduleEntry) first).time;
                    String left = time == null ? "" : time;
                    String rightTime = ((ScheduleEntry) second).time;
                    return ComparisonsKt.compareValues(left, rightTime != null ? rightTime : "");
                }
            case 3:
                {
                    // empty strings are replaced by "~~~" so they sort last
                    String left = (String) first;
                    // Because '~' sorts after digits and letters, "", "b" and "a" order as "a",
                    // "b", "".
                    String leftKey = left.length() == 0 ? "~~~" : left;
                    String rightRaw = (String) second;
                    return ComparisonsKt.compareValues(leftKey, rightRaw.length() != 0 ? rightRaw : "~~~");
                }
            case 4:
                // The arguments are swapped again, so the highest task number comes first.
                return ComparisonsKt.compareValues(((LiveParticipant) second).getTaskNumber(), ((LiveParticipant) first).getTaskNumber());
            default:
                // Mode 5 and above, and negative modes, all land here and sort by score
                // descending.
                return ComparisonsKt.compareValues(((RankingRow) second).score, ((RankingRow) first).score);
        }
    }
}
