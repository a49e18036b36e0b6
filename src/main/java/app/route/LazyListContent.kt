/*
 * Acts as one function object whose kind picks one of three jobs. Kind 0 fills a LazyListScope
 * with history rows sorted by SortComparator(1). Kind 1 groups live participants by group code
 * into optional headers and ranked rows, with an empty-list message when there are no
 * participants. Any other kind ignores its argument and returns a DisposableEffectResult that
 * stops the recorder and releases the player. The three constructor slots are untyped and cast per
 * branch, so a caller must pass what that kind expects or the cast throws.
 */
package app.route

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.actiscope.util.SessionUtils
import app.sorting.WrappingComparator
import app.telemetry.LiveParticipant
import session.SessionSummary

// Content of two lazy lists and the result of a disposable effect, chosen by kind.
class LazyListContent(
    val items: Any?,
    val selected: Any?,
    val context: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * For kinds 0 and 1, p1 must be the LazyListScope and the result is Unit; the other kind never
     * reads p1.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                val sorted = (items as ArrayList<Any?>).sortedWith(
                    SortComparator(1)
                )
                val onClick = selected as (Any?) -> Any?
                val itemContext = context as Context
                // Each row's stable key comes from SelectorLambda(5) applied to the item. A click
                // hands the summary's id to the onClick taken from the selected slot.
                scope.items(sorted, key = SelectorLambda(5)) { item ->
                    RouteItemContent(
                        item = item,
                        onClick = onClick,
                        context = itemContext,
                    )
                }
                return Unit
            }
            1 -> {
                val scope = p1 as LazyListScope
                val participants = items as ArrayList<LiveParticipant>
                // The LinkedHashMap keeps groups in first-seen order before sorting. A participant
                // with a null group is filed under the empty code.
                val grouped = LinkedHashMap<String, MutableList<LiveParticipant>>()
                participants.forEach { participant ->
                    val code = participant.group ?: ""
                    grouped.getOrPut(code) {
                        java.util.ArrayList()
                    }.add(participant)
                }
                grouped.keys.sortedWith(
                    SortComparator(3)
                ).forEach { code ->
                    val selectedState = selected as MutableState<String?>
                    // A group counts as expanded only when the shared state holds its code and
                    // that code is non-empty. So the empty-code group never gets a header and is
                    // never expanded.
                    val isExpanded = selectedState.value == code && code.length > 0
                    if (code.length > 0) scope.item {
                        RankedHeaderItem(
                            expanded = isExpanded,
                            code = code,
                            selected = selectedState,
                            grouped = grouped,
                        )
                    }
                    // A collapsed group keeps every member, ordered by SelectorLambda(10) and then
                    // SelectorLambda(11) as the tie-breaker. An expanded group drops trainers and
                    // is ordered by WrappingComparator(SortComparator(4), 2).
                    val group = if (!isExpanded) {
                        grouped[code]!!
                            .sortedWith(
                                compareBy(
                                    SelectorLambda(10),
                                    SelectorLambda(11),
                                )
                            )
                    } else {
                        grouped[code]!!
                            .filter { item ->
                                !item.isTrainer
                            }
                            .sortedWith(WrappingComparator(SortComparator(4), 2))
                    }
                    // Every row receives the whole ordered group, so its position in that list can
                    // be looked up.
                    scope.items(group) { participant ->
                        LeaderboardRowItem(
                            participant = participant,
                            trainerView = isExpanded,
                            ranked = group,
                        )
                    }
                }
                // This check runs after the loop. It adds the message only when the incoming list
                // is empty, in which case the loop added no items.
                if (participants.isEmpty()) {
                    val emptyState = context as MutableState<*>
                    scope.item {
                        EmptyParticipantsItem(emptyState)
                    }
                }
                return Unit
            }
            else -> {
                // Here items carries the recorder state, selected the recording flag and context
                // the player state.
                val recordingFlag = selected as MutableState<*>
                val playerState = context as MutableState<*>
                val itemsState = items as MutableState<*>
                return StatesDisposableResult(itemsState, recordingFlag, playerState, 0)
            }
        }
    }
}

// The item contents under the names and shapes this file calls them with.

/** One history row; a click passes the summary's id. */
@Composable
private fun LazyItemScope.RouteItemContent(item: Any?, onClick: (Any?) -> Any?, context: Context): Unit =
    RouteItemContent(routes = listOf(item as SessionSummary), onClick = { onClick(it.id) }, context = context).invoke(this, 0)

/**
 * Forwards the expanded flag as ranked and passes the shared selected-code state and the full
 * grouping through unchanged.
 */
@Composable
private fun LazyItemScope.RankedHeaderItem(expanded: Boolean, code: String, selected: MutableState<String?>, grouped: LinkedHashMap<String, MutableList<LiveParticipant>>): Unit =
    RankedHeaderItem(ranked = expanded, title = code, onSortClick = selected, groups = grouped)(this)

/** A row of [ranked]; in the ranked view its place there gives the medal. */
@Composable
private fun LazyItemScope.LeaderboardRowItem(participant: LiveParticipant, trainerView: Boolean, ranked: List<LiveParticipant>): Unit =
    LeaderboardRowItem(ranked, trainerView)(this, ranked.indexOf(participant))

/**
 * The cast is unchecked, so the state must actually hold a List<LiveParticipant>, or reading it
 * later fails.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun LazyItemScope.EmptyParticipantsItem(participants: MutableState<*>): Unit =
    SensorPanelLambda.emptyListMessage(participants as State<List<LiveParticipant>>)(this)

/** The audio step's cleanup (DisposableHandle kind 0): stops the recorder, then releases the player. */
private fun StatesDisposableResult(recorder: MutableState<*>, recording: MutableState<*>, player: MutableState<*>, kind: Int) =
    object : DisposableEffectResult {
        // The recorder is stopped first and the player is released afterwards. A null player is
        // skipped.
        override fun dispose() {
            SessionUtils.stopRecorder(recorder, recording)
            (player.value as MediaPlayer?)?.release()
        }
    }
