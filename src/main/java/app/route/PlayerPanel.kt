// The panel's compiled columns and rows are built on ComposeUiNode and the foundation layout's
// measure policies, Compose's published internal API, as Compose's own inline Layout does.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNUSED_PARAMETER", "UNCHECKED_CAST", "DEPRECATION")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package app.route

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.composeutil.emit
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.util.AppUtils

/**
 * The panel is a function object that Compose calls with a Composer and a changed bitmask. Each
 * call emits the route player screen: a full-size column holding a header row, a scrolling content
 * column and a footer row. Many of the states passed in are read during invoke, so writes to them
 * from the callbacks built below trigger recomposition. Each callback is remembered in its own
 * replaceable group, so the same instance is reused until one of the instances it is keyed on
 * changes.
 */
class PlayerPanel(val item: AksProgram, val selectedState: MutableState<Boolean>, val endAsked: MutableState<Boolean>, val items: List<Task>, val session: RecordingSession, val compassSensor: CompassSensorListener, val showLabels: Boolean, val deviceInfo: DeviceInfo?, val captureBusy: Boolean, val context: Context, val handler: ActivityResultLauncher<Array<String>>, val onDone: () -> Unit, val onRetry: () -> Unit, val index: MutableState<Int>, val runningScore: MutableState<Int>, val padding: MutableState<Int>, val currentStepIndex: MutableState<Int>, val loading: MutableState<Boolean>, val muted: MutableState<Boolean>, val progress: MutableState<Int>, val percent: MutableState<Int>, val title: MutableState<String>, val maxLines: MutableState<Int>, val subtitle: MutableState<String>, val captureShown: MutableState<Boolean>, val input: MutableState<Int>, val attemptCount: MutableState<Int>, val selection: MutableState<Int>, val scorePopup: MutableState<Pair<Int, Int>?>, val taskStartIndex: MutableState<Int>, val granted: MutableState<Boolean>, val summarySaved: MutableState<Boolean>): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer reports that it may skip, the
        // whole body is skipped and the nodes from the last composition stay in place. The early
        // return is safe because no group or node has been opened yet.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Every child modifier in this panel starts from this empty chain.
        val modifier = Modifier
        // Root column filling the whole screen
        val fillMaxSize = modifier.fillMaxSize()
        // The root column stacks its children from the top and aligns them to the start edge.
        val topArrangement = z.j_2.c
        val startAlignment = b0.b_2.p
        // z.p.a ignores the composer and the changed argument and simply builds a
        // ColumnMeasurePolicy from the arrangement and alignment.
        val columnPolicy = z.p.a(topArrangement, startAlignment, composer, 0)
        // The key hash and the composition locals are read before the node is started, so they
        // describe this column's position in the composition.
        val columnHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        // b0.a_2.d materializes the modifier against the composer, which resolves any composed
        // modifiers in the chain into plain ones before the modifier is set on the node.
        val columnModifier = b0.a_2.d(composer, fillMaxSize)
        // The same ComposeUiNode constructor is used for all four nodes in this panel: the root
        // column, the header row, the content column and the footer row.
        val nodeFactory = A0.j_2.b
        // A new layout node is created on first composition, while inserting, and the existing
        // node is reused on later passes. Each startReusableNode is matched by an endNode: the
        // header row ends at 158, the content column at 415, the footer row at 448 and the root
        // column at 449.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = A0.j_2.f
        // P.d_2.R hands the value and the node setter to composer.apply, which schedules the
        // setter to run on the current node with that value. The measure policy, the locals and
        // the modifier all go through this path.
        P.d_2.R(setMeasurePolicy, composer, columnPolicy)
        val setLocals = A0.j_2.e
        P.d_2.R(setLocals, composer, columnLocals)
        val setKeyHash = A0.j_2.g
        // The key hash is written only when inserting or when the remembered hash differs.
        // s0.a_2.g first stores the new hash as the remembered value and then applies it, so the
        // next pass compares against the hash that was last set.
        if (composer.inserting || composer.rememberedValue() != columnHash) {
            s0.a_2.g(columnHash, composer, columnHash, setKeyHash)
        }
        val setModifier = A0.j_2.d
        P.d_2.R(setModifier, composer, columnModifier)

        // Header row with the route title and two buttons
        val headerModifier = modifier.fillMaxWidth(1.0f)
        // This 16 is reused as the content column's horizontal padding at 161, so the header and
        // the content share the same side margin.
        val horizontalPadding = 16f
        // The header gets 16dp of padding on the left and right and 10dp on the top and bottom.
        val headerPadded = headerModifier.padding(horizontalPadding.dp, 10.dp)
        val centerVertically = b0.b_2.o
        // The header row lays its children out from the start and centers them vertically.
        val rowPolicy = z.L_2.a(z.j_2.a, centerVertically, composer, 48)
        val rowHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val rowModifier = b0.a_2.d(composer, headerPadded)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        P.d_2.R(setMeasurePolicy, composer, rowPolicy)
        P.d_2.R(setLocals, composer, rowLocals)
        if (composer.inserting || composer.rememberedValue() != rowHash) {
            s0.a_2.g(rowHash, composer, rowHash, setKeyHash)
        }
        P.d_2.R(setModifier, composer, rowModifier)
        // z.O_2.a is a property that returns the object itself. The call rowScope.a(modifier,
        // true) therefore resolves to the two-argument function, which gives the title a weight of
        // 1 with fill. The title takes all the width the two buttons and the spacer leave over.
        val rowScope = z.O_2.a
        val titleWeight = O0.k_2.i
        // s0.d_2.U turns the Int into sp, so the title is 17sp and bold.
        val titleSize = s0.d_2.U(17)
        // M.A2_2.b forwards only the text, the modifier, the font size and the font weight to
        // material3 Text. The color, the line and overflow arguments and the integer flags are
        // accepted but not passed on.
        M.A2_2.b(
            item.title, rowScope.a(modifier, true), 0L, titleSize,
            null, titleWeight, null, 0L,
            null, null,
            0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131028
        )
        // The fixed group key keeps this remembered callback at a stable slot, so the cast below
        // reads back the same NavigationStateSetter.
        composer.startReplaceableGroup(
            1281423252
        )
        // The value is remembered without keys, so the setter built on first composition, with the
        // selectedState it captured then, is kept for the panel's lifetime in this slot.
        var rememberValue = composer.rememberedValue()
        if (rememberValue === Composer.Empty) {
            rememberValue = NavigationStateSetter(29, selectedState)
            composer.updateRememberedValue(rememberValue)
        }
        val firstClick = rememberValue as () -> Unit
        composer.endReplaceableGroup()
        // z.H_2 builds PaddingValues in the order start, top, end, bottom. The first button
        // therefore gets 12dp of content padding on the sides and 6dp on the top and bottom.
        val buttonPadH = 12f
        val buttonPadV = 6f
        // M.p0_2.g emits an OutlinedButton with the click callback, the content padding and the
        // content lambda. The modifier defaults to the empty Modifier, and the other arguments are
        // accepted but not used.
        M.p0_2.g(
            firstClick,
            null,
            false, null, null, null, null, z.H_2(
                buttonPadH, buttonPadV, buttonPadH,
                buttonPadV
            ),
            null, PanelComposables.primaryButtonContent, composer,
            817889286, 382
        )
        // This 8dp value is used twice: as the width of the gap between the two header buttons and
        // as the footer's vertical padding at 421.
        val spacing = 8f
        // z.c_2.a puts a Spacer with this width modifier between the two buttons.
        z.c_2.a(composer, Modifier.width(spacing.dp))
        composer.startReplaceableGroup(
            1281432115
        )
        rememberValue = composer.rememberedValue()
        if (rememberValue === Composer.Empty) {
            rememberValue = NavigationStateSetter(1, endAsked)
            composer.updateRememberedValue(rememberValue)
        }
        val secondClick = rememberValue as () -> Unit
        composer.endReplaceableGroup()
        // The second button passes a null padding, so M.p0_2.g falls back to
        // ButtonDefaults.ContentPadding.
        M.p0_2.g(
            secondClick,
            null,
            false, null, null, null, null, null,
            null, PanelComposables.secondaryButtonContent, composer, 805306374, 510
        )
        composer.endNode()

        // Scrollable content column
        val contentModifier = Y1.l_2.K(z.s_2.b(modifier), Y1.l_2.D(composer)).padding(horizontalPadding.dp)
        // z.g_2 gives Arrangement.spacedBy, which puts 14dp between the content column's children.
        val contentPolicy = z.p.a(z.g_2(14f), startAlignment, composer, 6)
        val contentHash = composer.compoundKeyHash
        val contentLocals = composer.currentCompositionLocalMap
        val contentMaterialized = b0.a_2.d(composer, contentModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        P.d_2.R(setMeasurePolicy, composer, contentPolicy)
        P.d_2.R(setLocals, composer, contentLocals)
        if (composer.inserting || composer.rememberedValue() != contentHash) {
            s0.a_2.g(contentHash, composer, contentHash, setKeyHash)
        }
        P.d_2.R(setModifier, composer, contentMaterialized)
        val currentIndex = index.value
        val itemCount = items.size
        val currentScore = runningScore.value
        val millisPerSecond = 1000L
        // Integer division drops the partial second. For example, 65,400 ms of session time
        // becomes 65 seconds.
        val elapsedSeconds = (session.elapsedMillis() / millisPerSecond).toInt()
        // Read only to observe the state
        padding.value
        RouteComponents.ProgressHeader(item, currentIndex, itemCount, currentScore, elapsedSeconds, composer, 0)
        // getOrNull returns null once the index reaches the end of the list. With five tasks and
        // index 5 there is no current item, and the survey or summary branch runs instead.
        val currentItem: Task? = items.getOrNull(index.value)
        val info = deviceInfo
        if (currentItem != null) {
            composer.startReplaceableGroup(1070246756)
            RouteComponents.ItemCard(currentItem, index.value, composer, 0)
            val content: AksAdim? = RouteComponents.findContent(items, index, currentStepIndex)
            val isLoading = loading.value
            val defaultThreshold = 10.0
            // Shows the approach view while a located item is still out of reach
            val approachShown = run {
                if ((isLoading || RouteComponents.isWithinRange(index, muted, session, items)) && content != null) {
                    if (content.requiresLocation == true && content.type != "nokta") {
                        val activeItem: Task? = items.getOrNull(index.value)
                        if (activeItem != null && activeItem.isActive() && !muted.value) {
                            val targetItem: Task? = items.getOrNull(index.value)
                            if (targetItem != null) {
                                val distance = RouteComponents.distanceTo(session, items, index)
                                if (distance != null) {
                                    if (distance <= (targetItem.threshold ?: 10.0)) {
                                        return@run false
                                    }
                                }
                            }
                            // This view is wrapped in its own replaceable group, so its remembered
                            // callbacks occupy different slots from those of the approach and
                            // content views in the other branch.
                            composer.startReplaceableGroup(1070360402)
                            val ticks = padding.value
                            // The tick passed to the view is the sum of progress and padding, so a
                            // change to either state changes the value the view receives.
                            val locationTick = progress.value + ticks
                            composer.startReplaceableGroup(1281460265)
                            // changedInstance compares by identity. The advance callback is
                            // rebuilt only when a different list or session instance arrives. The
                            // index state object itself is captured, so later index changes are
                            // still seen without a rebuild.
                            val advanceChanged = composer.changedInstance(items) or composer.changedInstance(session)
                            var advance = composer.rememberedValue()
                            if (advanceChanged || advance === Composer.Empty) {
                                advance = ItemAdvance(session, items, index, 0)
                                composer.updateRememberedValue(advance)
                            }
                            composer.endReplaceableGroup()
                            val onAdvance = advance as () -> Unit
                            val percentValue = percent.value
                            composer.startReplaceableGroup(1281469438)
                            var mutedSetter = composer.rememberedValue()
                            if (mutedSetter === Composer.Empty) {
                                mutedSetter = StateSetter(9, muted)
                                composer.updateRememberedValue(mutedSetter)
                            }
                            // The muted setter is remembered without keys and is passed in the
                            // same slot that the other branch fills with ItemSkip.
                            val onMutedChange = mutedSetter as (Any?) -> Unit
                            composer.endReplaceableGroup()
                            RouteComponents.ApproachView(currentItem, item, session, compassSensor, locationTick, onAdvance, false, percentValue, showLabels, onMutedChange, composer, 907542528)
                            composer.endReplaceableGroup()
                            return@run true
                        }
                    }
                }
                false
            }
            // Here the approach view above emitted nothing, so either the second approach view or
            // the step content is shown.
            if (!approachShown) {
                var nearTarget = false
                // When the task is neither loading nor within range, the approach view is shown
                // with a skip callback. Otherwise the steps of the task are shown.
                if (!loading.value && !RouteComponents.isWithinRange(index, muted, session, items)) {
                    composer.startReplaceableGroup(1073035981)
                    val ticks = padding.value
                    val locationTick = progress.value + ticks
                    composer.startReplaceableGroup(1281543625)
                    val advanceChanged = composer.changedInstance(items) or composer.changedInstance(session)
                    var advance = composer.rememberedValue()
                    if (advanceChanged || advance === Composer.Empty) {
                        advance = ItemAdvance(session, items, index, 1)
                        composer.updateRememberedValue(advance)
                    }
                    composer.endReplaceableGroup()
                    val onAdvance = advance as () -> Unit
                    val activeItem: Task? = items.getOrNull(index.value)
                    if (activeItem != null) {
                        // An inactive task never auto-completes. An active task auto-completes
                        // unless its locationRequired value is explicitly false; a null value
                        // counts as true.
                        val autoComplete = if (activeItem.isActive()) {
                            activeItem.autoComplete ?: true
                        } else {
                            false
                        }
                        // Close enough when within twice the item's threshold
                        nearTarget = if (autoComplete && percent.value >= 90) {
                            val distance = RouteComponents.distanceTo(session, items, index)
                            if (distance != null) {
                                distance <= (activeItem.threshold ?: defaultThreshold) * 2
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    }
                    val percentValue = percent.value
                    composer.startReplaceableGroup(1281551934)
                    // The current item is also a key here because ItemSkip captures that task
                    // object itself and reads its radius on skip.
                    val skipChanged = composer.changedInstance(session) or composer.changedInstance(items) or composer.changedInstance(currentItem)
                    var skip = composer.rememberedValue()
                    if (skipChanged || skip === Composer.Empty) {
                        skip = ItemSkip(session, currentItem, muted, items, index)
                        composer.updateRememberedValue(skip)
                    }
                    val onSkip = skip as (Any?) -> Unit
                    composer.endReplaceableGroup()
                    // The only differences from the first branch are the nearTarget flag and the
                    // skip callback, which goes in the slot where the first branch passes the
                    // muted setter.
                    RouteComponents.ApproachView(currentItem, item, session, compassSensor, locationTick, onAdvance, nearTarget, percentValue, showLabels, onSkip, composer, 100663296)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(1070999157)
                    // contentList returns the current task's steps. ContentView gets that list and
                    // the step index, which ContentNavigator caps at the list's size.
                    val contents = RouteComponents.contentList(items, index)
                    val page = currentStepIndex.value
                    val titleText = title.value
                    val ticks = padding.value
                    val locationTick = progress.value + ticks
                    val lines = maxLines.value
                    val subtitleText = subtitle.value
                    val indexValue = index.value
                    composer.startReplaceableGroup(1281479378)
                    val nextChanged = composer.changedInstance(items) or composer.changedInstance(session)
                    var next = composer.rememberedValue()
                    if (nextChanged || next === Composer.Empty) {
                        next = ContentNavigator(index, currentStepIndex, session, items)
                        composer.updateRememberedValue(next)
                    }
                    composer.endReplaceableGroup()
                    val onNext = next as () -> Unit
                    composer.startReplaceableGroup(1281488301)
                    val contextChanged = composer.changedInstance(context)
                    val launcher = handler
                    val launchChanged = contextChanged or composer.changedInstance(launcher)
                    var launch = composer.rememberedValue()
                    if (launchChanged || launch === Composer.Empty) {
                        // CaptureRequest is keyed on the context and the launcher because it
                        // checks permissions with one and requests them with the other.
                        launch = CaptureRequest(captureShown, launcher, context, input)
                        composer.updateRememberedValue(launch)
                    }
                    val onLaunch = launch as () -> Unit
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1281491611)
                    val resultChanged = composer.changedInstance(context) or composer.changedInstance(launcher)
                    var result = composer.rememberedValue()
                    if (resultChanged || result === Composer.Empty) {
                        result = QuizAttemptCounter(attemptCount, launcher, context, input)
                        composer.updateRememberedValue(result)
                    }
                    val onResult = result as (Any?, Any?, Any?) -> Unit
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1281511656)
                    val submitChanged = composer.changedInstance(items) or composer.changedInstance(session) or composer.changedInstance(item)
                    var submit = composer.rememberedValue()
                    if (submitChanged || submit === Composer.Empty) {
                        // The arguments bind by position to AnswerSubmit's parameters. subtitle
                        // becomes the answer state, title the status, selection hintsUsed, percent
                        // taskSeconds, muted arrived and loading taskDone.
                        submit = AnswerSubmit(session, items, index, currentStepIndex, subtitle, title, item, selection, runningScore, scorePopup, taskStartIndex, percent, muted, loading)
                        composer.updateRememberedValue(submit)
                    }
                    val onSubmit = submit as (Any?) -> Unit
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1281501473)
                    val cancelChanged = composer.changedInstance(launcher)
                    var cancel = composer.rememberedValue()
                    if (cancelChanged || cancel === Composer.Empty) {
                        cancel = QrScanRequest(launcher, 3, input)
                        composer.updateRememberedValue(cancel)
                    }
                    val onCancel = cancel as () -> Unit
                    // A0.E_2.d ends the cancel group opened at 332, starts group 1281533367 and
                    // reads that group's slot. The endReplaceableGroup at 346 then closes this new
                    // group, so group starts and ends still balance. The select callback itself is
                    // remembered without keys.
                    var select = A0.E_2.d(composer, false, 1281533367)
                    if (select === Composer.Empty) {
                        select = StateSetter(8, selection)
                        composer.updateRememberedValue(select)
                    }
                    val onSelect = select as (Any?) -> Unit
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1281535791)
                    val skipChanged = composer.changedInstance(items) or composer.changedInstance(session) or composer.changedInstance(item)
                    var skipContent = composer.rememberedValue()
                    if (skipChanged || skipContent === Composer.Empty) {
                        // The binding is positional, as for AnswerSubmit: title becomes status,
                        // selection hintsUsed, percent taskSeconds, muted arrived and loading
                        // taskDone.
                        skipContent = ContentSkip(session, items, index, currentStepIndex, title, item, selection, runningScore, scorePopup, taskStartIndex, percent, muted, loading)
                        composer.updateRememberedValue(skipContent)
                    }
                    val onSkipContent = skipContent as () -> Unit
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1281538000)
                    val finishChanged = composer.changedInstance(items) or composer.changedInstance(item) or composer.changedInstance(session)
                    var finish = composer.rememberedValue()
                    if (finishChanged || finish === Composer.Empty) {
                        // By position, selection becomes hintsUsed, currentStepIndex stepIndex,
                        // percent taskSeconds, muted taskDone and loading arrived. These are
                        // handed unchanged to finishTask.
                        finish = ContentFinish(item, session, items, index, selection, runningScore, scorePopup, taskStartIndex, currentStepIndex, percent, muted, loading)
                        composer.updateRememberedValue(finish)
                    }
                    val onFinishContent = finish as () -> Unit
                    composer.endReplaceableGroup()
                    // The arguments bind by position to ContentView's parameters. showLabels goes
                    // to arrived, maxLines to hintsUsed, subtitle to answer, and the task index to
                    // attempts.
                    RouteComponents.ContentView(
                        currentItem, contents, page, titleText, showLabels, session, info, compassSensor, item, locationTick,
                        onNext, lines, subtitleText, captureBusy, indexValue,
                        onLaunch, onResult, onSubmit, onCancel, onSelect, onSkipContent, onFinishContent, composer, 24576, 805309440, 0
                    )
                    composer.endReplaceableGroup()
                }
            }
            // This closes group 1070246756, opened when a current item existed.
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(1073685493)
            // Until granted is set, the end survey is shown. SurveyAnswer sets granted to true,
            // and the next pass shows the summary instead.
            if (!granted.value) {
                composer.startReplaceableGroup(1073976428)
                composer.startReplaceableGroup(1281571484)
                val sessionChanged = composer.changedInstance(session)
                var permission = composer.rememberedValue()
                if (sessionChanged || permission === Composer.Empty) {
                    permission = SurveyAnswer(session, granted, 1)
                    composer.updateRememberedValue(permission)
                }
                val onSurveyDone = permission as (Any?, Any?) -> Unit
                composer.endReplaceableGroup()
                CommonUi.EndSurvey(false, null, null, onSurveyDone, composer, 0)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1074192343)
                val summaryValue = runningScore.value
                composer.startReplaceableGroup(1281579922)
                // composer.changed compares by equality, so a new but equal onDone lambda does not
                // rebuild DoneAction. The callbacks above use changedInstance, which compares by
                // identity.
                val doneChanged = composer.changed(onDone)
                var done = composer.rememberedValue()
                if (doneChanged || done === Composer.Empty) {
                    done = DoneAction(onDone, summarySaved, 1)
                    composer.updateRememberedValue(done)
                }
                val onSummaryDone = done as () -> Unit
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(1281580557)
                val retryChanged = composer.changed(onRetry)
                var retry = composer.rememberedValue()
                if (retryChanged || retry === Composer.Empty) {
                    retry = RetryAction(onRetry, 2)
                    composer.updateRememberedValue(retry)
                }
                val onSummaryRetry = retry as () -> Unit
                composer.endReplaceableGroup()
                RouteComponents.SummaryView(item, summaryValue, session, onSummaryDone, onSummaryRetry, composer, 0)
                composer.endReplaceableGroup()
            }
            composer.endReplaceableGroup()
        }
        composer.endNode()

        // Footer row with step, pulse and time stats
        val footerModifier = verticalPadding(
            modifier.fillMaxWidth(1.0f).background(
                composer.consume(M.J_2.a).r, i0.J_2.a
            ),
            0.0f, spacing, 1
        )
        // The footer row centers its three stat items both horizontally and vertically.
        val footerPolicy = z.L_2.a(z.j_2.e, centerVertically, composer, 54)
        val footerHash = composer.compoundKeyHash
        val footerLocals = composer.currentCompositionLocalMap
        val footerMaterialized = b0.a_2.d(composer, footerModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        P.d_2.R(setMeasurePolicy, composer, footerPolicy)
        P.d_2.R(setLocals, composer, footerLocals)
        if (composer.inserting || composer.rememberedValue() != footerHash) {
            s0.a_2.g(footerHash, composer, footerHash, setKeyHash)
        }
        P.d_2.R(setModifier, composer, footerMaterialized)
        val steps = session.stepCount
        padding.value
        RouteComponents.StatItem("\ud83d\udc5f", steps.toString(), CommonUi.localize("ad\u0131m"), composer, 6)
        // A missing DeviceInfo or heart rate shows the dash. For a floating value, toInt truncates
        // toward zero, so 72.9 is shown as 72.
        val heartRate = info?.heartRate?.toInt()?.toString() ?: "\u2014"
        RouteComponents.StatItem("\u2764\ufe0f", heartRate, CommonUi.localize("nab\u0131z"), composer, 6)
        val totalSeconds = (session.elapsedMillis() / millisPerSecond).toInt()
        padding.value
        // Minutes are not wrapped into hours and seconds are zero-padded. 125 s shows as 2:05 and
        // 3725 s as 62:05.
        RouteComponents.StatItem("\u23f1", String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60), CommonUi.localize("s\u00fcre"), composer, 6)
        composer.endNode()
        // This closes the root column started at 69, after the header, content and footer nodes
        // have each been closed.
        composer.endNode()
    }

    // The compiled names of the Compose calls above, on Compose's own API (ComposeUiNode and the
    // layout's measure policies as its inline Column, Row and Layout use them).
    private object P {
        /**
         * R is generic in the setter's value type, so the same helper applies the measure policy,
         * the locals and the modifier.
         */
        object d_2 { fun <T> R(block: ComposeUiNode.(T) -> Unit, c: Composer, value: T) = c.apply(value, block) }
    }

    private object A0 {
        object j_2 {
            val b = ComposeUiNode.Constructor
            val d = ComposeUiNode.SetModifier
            val e = ComposeUiNode.SetResolvedCompositionLocals
            val f = ComposeUiNode.SetMeasurePolicy
            val g = ComposeUiNode.SetCompositeKeyHash
        }
        /** Closes the open group, opens the next one under [key] and reads its remembered value. */
        object E_2 {
            /**
             * The node argument is accepted but not read. The helper only swaps the open
             * replaceable group for one under the given key and returns that group's next
             * remembered value.
             */
            fun d(c: Composer, node: Boolean, key: Int): Any? {
                c.endReplaceableGroup()
                c.startReplaceableGroup(key)
                return c.rememberedValue()
            }
        }
    }

    private object b0 {
        /**
         * materialize expands composed modifiers for the current composer, which is why the
         * composer is passed in along with the chain.
         */
        object a_2 { fun d(c: Composer, modifier: Modifier) = c.materialize(modifier) }
        object b_2 {
            val o = Alignment.CenterVertically
            val p = Alignment.Start
        }
    }

    private object z {
        object j_2 {
            val a = Arrangement.Start
            val c = Arrangement.Top
            val e = Arrangement.Center
        }
        /**
         * The Float is taken as dp, so 14f becomes 14.dp of space between children.
         */
        fun g_2(space: Float) = Arrangement.spacedBy(space.dp)
        /**
         * The argument order is start, top, end, bottom, which matches the PaddingValues
         * constructor.
         */
        fun H_2(start: Float, top: Float, end: Float, bottom: Float) = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
        object p {
            fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, c: Composer, changed: Int) =
                ColumnMeasurePolicy(arrangement, alignment)
        }
        object L_2 {
            fun a(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, c: Composer, changed: Int) =
                RowMeasurePolicy(arrangement, alignment)
        }
        /** The header row's scope; a(modifier, fill) is weight 1. */
        object O_2 {
            /**
             * Returning the object itself lets the call site write rowScope.a(...) and reach the
             * two-argument function below.
             */
            val a get() = this
            /**
             * The fill flag is passed through to RowScope.weight. With true, the child is measured
             * at exactly its weighted share of the width.
             */
            fun a(modifier: Modifier, fill: Boolean) = with(RowScopeInstance) { modifier.weight(1f, fill) }
        }
        /** The root column's scope; b(modifier) is weight 1. */
        object s_2 { fun b(modifier: Modifier) = with(ColumnScopeInstance) { modifier.weight(1f) } }
        object c_2 { fun a(c: Composer, modifier: Modifier) = c.emit { Spacer(modifier) } }
    }

    private object s0 {
        object a_2 {
            /**
             * The hash is remembered before the setter is applied, so that the comparison at the
             * next pass sees the value just set.
             */
            fun g(hash: Int, c: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) {
                c.updateRememberedValue(hash)
                c.apply(value, block)
            }
        }
        object d_2 { fun U(size: Int) = size.sp }
    }

    private object O0 { object k_2 { val i = FontWeight.Bold } }

    private object i0 { object J_2 { val a = RectangleShape } }

    private object Y1 {
        object l_2 {
            fun K(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)
            /** The content column's scroll state, remembered in its own group. */
            fun D(c: Composer): ScrollState {
                // The fixed key gives the ScrollState a stable slot. It is created at offset 0 on
                // first composition and kept afterwards, so the scroll position survives
                // recomposition.
                c.startReplaceableGroup(-1464256199)
                var state = c.rememberedValue()
                if (state === Composer.Empty) {
                    state = ScrollState(0)
                    c.updateRememberedValue(state)
                }
                c.endReplaceableGroup()
                return state as ScrollState
            }
        }
    }

    private object M {
        object J_2 { val a = LocalColorScheme }

        /** material3 Text: the size is a TextUnit where given. */
        object A2_2 {
            /**
             * Only the text, the modifier, the fontSize and the fontWeight reach Text. A null
             * modifier becomes the empty Modifier.
             */
            fun b(text: String, modifier: Modifier?, color: Long, fontSize: TextUnit, fontStyle: Any?, fontWeight: FontWeight?,
                  fontFamily: Any?, letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int,
                  softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: Any?, c: Composer, changed: Int,
                  changed1: Int, default: Int) =
                c.emit { Text(text, modifier ?: Modifier, fontSize = fontSize, fontWeight = fontWeight) }
        }

        /** material3 OutlinedButton, with its content padding where given. */
        object p0_2 {
            fun g(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
                  border: Any?, padding: PaddingValues?, source: Any?, content: @Composable RowScope.() -> Unit, c: Composer,
                  changed: Int, default: Int) =
                c.emit {
                    // A null padding falls back to ButtonDefaults.ContentPadding, and a null
                    // modifier to the empty Modifier.
                    OutlinedButton(onClick, modifier ?: Modifier, contentPadding = padding ?: ButtonDefaults.ContentPadding, content = content)
                }
        }
    }

    /** The header's two buttons: the route settings sheet and ending the route. */
    private object PanelComposables {
        /**
         * The label goes through AppUtils.translate, so the text shown depends on the translation
         * table.
         */
        val primaryButtonContent: @Composable RowScope.() -> Unit = { Text(AppUtils.translate("Rota Ayarları")) }
        /**
         * The end-route button's content is StepButtonContent.endRouteButton, run with this row
         * scope as its receiver.
         */
        val secondaryButtonContent: @Composable RowScope.() -> Unit = { StepButtonContent.endRouteButton.invoke(this) }
    }

    /** The end-of-route survey (AppUtils.SurveyScreen) and the translation table. */
    private object CommonUi {
        /**
         * Every argument goes unchanged to AppUtils.SurveyScreen. The panel calls it with visible
         * false and null distance and calories.
         */
        fun EndSurvey(visible: Boolean, distanceMeters: Int?, calories: Int?, onDone: (Any?, Any?) -> Unit, c: Composer, changed: Int) =
            AppUtils.SurveyScreen(visible, distanceMeters, calories, onDone, c, changed)
        fun localize(text: String) = AppUtils.translate(text)
    }

    /** The route player's pieces (RouteScreens.kt), called with the panel's composer. */
    private object RouteComponents {
        fun ProgressHeader(program: AksProgram, taskIndex: Int, taskCount: Int, score: Int, elapsedSec: Int, c: Composer, changed: Int) =
            c.emit { TaskHeader(program, taskIndex, taskCount, score, elapsedSec) }
        fun ItemCard(task: Task, taskIndex: Int, c: Composer, changed: Int) = c.emit { TaskInfoCard(task, taskIndex) }
        /**
         * Each of these four wrappers forwards its states unchanged to the top-level function of
         * the same purpose.
         */
        fun findContent(tasks: List<Task>, taskIndex: MutableState<Int>, stepIndex: MutableState<Int>) = currentStep(tasks, taskIndex, stepIndex)
        fun isWithinRange(taskIndex: MutableState<Int>, arrived: MutableState<Boolean>, session: RecordingSession, tasks: List<Task>) =
            isWithinRadius(taskIndex, arrived, session, tasks)
        fun distanceTo(session: RecordingSession, tasks: List<Task>, taskIndex: MutableState<Int>) = taskDistance(session, tasks, taskIndex)
        fun contentList(tasks: List<Task>, taskIndex: MutableState<Int>) = stepsOfTask(tasks, taskIndex)
        /**
         * The untyped onHint is wrapped in a lambda so that it fits the parameter RouteStepCard
         * takes as its trailing argument.
         */
        fun ApproachView(task: Task, program: AksProgram, session: RecordingSession, compass: CompassSensorListener, gpsTick: Int,
                         onArrived: () -> Unit, closeEnough: Boolean, hintsUsed: Int, showHints: Boolean, onHint: (Any?) -> Unit,
                         c: Composer, changed: Int) =
            c.emit { RouteStepCard(task, program, session, compass, gpsTick, onArrived, closeEnough, hintsUsed, showHints) { onHint(it) } }
        fun ContentView(
            task: Task, steps: List<AksAdim>, stepIndex: Int, statusText: String, arrived: Boolean, session: RecordingSession,
            heartRate: DeviceInfo?, compass: CompassSensorListener, program: AksProgram, gpsTick: Int, onStepDone: () -> Unit, hintsUsed: Int,
            answer: String, busy: Boolean, attempts: Int, onCapture: () -> Unit, onAnswer: (Any?, Any?, Any?) -> Unit,
            onAnswerChange: (Any?) -> Unit, onScanQr: () -> Unit, onHint: (Any?) -> Unit, onSkip: () -> Unit, onCompleteTask: () -> Unit,
            c: Composer, changed: Int, changed1: Int, changed2: Int,
        ) = c.emit {
            // Each untyped callback is wrapped in a lambda that forwards its arguments, so
            // TaskStepPage receives functions of the shapes it declares.
            TaskStepPage(
                task, steps, stepIndex, statusText, arrived, session, heartRate, compass, program, gpsTick, onStepDone, hintsUsed,
                answer, busy, attempts, onCapture, { a, t, r -> onAnswer(a, t, r) }, { onAnswerChange(it) }, onScanQr, { onHint(it) },
                onSkip, onCompleteTask,
            )
        }
        /**
         * The onSaved and onClose callbacks are handed to RouteSummary, which decides when they
         * are called.
         */
        fun SummaryView(program: AksProgram, score: Int, session: RecordingSession, onSaved: () -> Unit, onClose: () -> Unit, c: Composer,
                        changed: Int) = c.emit { RouteSummary(program, score, session, onSaved, onClose) }
        fun StatItem(icon: String, value: String, label: String, c: Composer, changed: Int) = c.emit { StatusLine(icon, value, label) }
    }

    /** [app.route.StateSetter] on the panel's typed states. */
    private class StateSetter(branch: Int, target: MutableState<*>) :
        (Any?) -> Any? by app.route.StateSetter(branch, target as MutableState<Any?>)
}

/** The footer's vertical padding (the compiled call's horizontal padding is left at its default, 0). */
private fun verticalPadding(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) =
    modifier.padding(horizontal = if (defaults and 1 != 0) 0.dp else horizontal.dp, vertical = vertical.dp)

/**
 * The footer background reads this property from the color scheme supplied by LocalColorScheme.
 */
private val ColorScheme.r get() = surfaceVariant

// The program's, task's and step's fields under the names the panel uses.
private val AksProgram.title get() = ad
/**
 * A task counts as active exactly when it has a location. This decides whether either approach
 * view can auto-complete.
 */
private fun Task.isActive() = hasLocation
/**
 * A null radius falls back to 10.0 at each call site in this file.
 */
private val Task.threshold get() = radiusMeters
private val Task.autoComplete get() = locationRequired
private val AksAdim.requiresLocation get() = konumGerekli
private val AksAdim.type get() = tur

/** Manual arrival at the task: logged as a gate opened by hand (distance and radius). */
private class ItemAdvance(
    private val session: RecordingSession, private val tasks: List<Task>, private val taskIndex: MutableState<Int>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // The logged radius is that of the task at the current index, or 10.0 when there is no
        // such task or it has no radius.
        session.logGpsGateOpened(taskDistance(session, tasks, taskIndex), currentTask(tasks, taskIndex)?.radiusMeters ?: 10.0)
    }
}

/** Skips the approach: logs the manual gate and marks the task as reached. */
private class ItemSkip(
    private val session: RecordingSession, private val task: Task, private val arrived: MutableState<Boolean>,
    private val tasks: List<Task>, private val taskIndex: MutableState<Int>,
) : (Any?) -> Unit {
    override fun invoke(ignored: Any?) {
        // The radius comes from the task captured at construction, not from the current index. The
        // panel rebuilds ItemSkip when currentItem changes, so the two stay in step. arrived is
        // set after logging, so the log entry is written before the recomposition that this write
        // triggers.
        session.logGpsGateOpened(taskDistance(session, tasks, taskIndex), task.radiusMeters ?: 10.0)
        arrived.value = true
    }
}

/** The next step of the task; the session keeps the step for a resume. */
private class ContentNavigator(
    private val taskIndex: MutableState<Int>, private val stepIndex: MutableState<Int>, private val session: RecordingSession,
    private val tasks: List<Task>,
) : () -> Unit {
    override fun invoke() {
        // minOf caps the index at the step count. With 3 steps, index 2 becomes 3 and index 3
        // stays 3, so the index can reach one past the last step but never goes further. The
        // session is given the capped value.
        stepIndex.value = minOf(stepIndex.value + 1, stepsOfTask(tasks, taskIndex).size)
        session.stepIndex = stepIndex.value
    }
}

/**
 * This is true only when checkSelfPermission reports PERMISSION_GRANTED; a denial yields false.
 */
private fun hasPermission(context: Context, permission: String) =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/** Capture: with camera and microphone granted the capture opens, else they are requested (pending action 1). */
private class CaptureRequest(
    private val captureOpen: MutableState<Boolean>, private val launcher: ActivityResultLauncher<Array<String>>,
    private val context: Context, private val pending: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Both permissions must already be granted to open the capture. If either is missing, both
        // are requested together in a single launch.
        if (hasPermission(context, Manifest.permission.CAMERA) && hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            captureOpen.value = true
        } else {
            // pending is written before launch, so it already holds 1 by the time the launcher's
            // result arrives.
            pending.value = 1
            launcher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
        }
    }
}

/** A quiz answer: the attempt count goes up (the answer itself is reported by the quiz). */
private class QuizAttemptCounter(
    private val attempts: MutableState<Int>, private val launcher: ActivityResultLauncher<Array<String>>,
    private val context: Context, private val pending: MutableState<Int>,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(answer: Any?, tries: Any?, arrived: Any?) {
        // The new count is one more than the tries the quiz reports. For example, 2 tries gives 3,
        // and a null or non-number value gives 1. The answer and arrived arguments are not read.
        attempts.value = ((tries as? Number)?.toInt() ?: 0) + 1
    }
}

/** The typed answer is kept while the participant writes it. */
private class AnswerSubmit(
    private val session: RecordingSession, private val tasks: List<Task>, private val taskIndex: MutableState<Int>,
    private val stepIndex: MutableState<Int>, private val answer: MutableState<String>, private val status: MutableState<String>,
    private val program: AksProgram, private val hintsUsed: MutableState<Int>, private val score: MutableState<Int>,
    private val scoreDialog: MutableState<Pair<Int, Int>?>, private val startedTaskIndex: MutableState<Int>,
    private val taskSeconds: MutableState<Int>, private val arrived: MutableState<Boolean>, private val taskDone: MutableState<Boolean>,
) : (Any?) -> Unit {
    override fun invoke(text: Any?) {
        // The cast expects a String. A null or any other type throws ClassCastException, and the
        // answer state is left as it was.
        answer.value = text as String
    }
}

/** QR scan: camera permission is requested with the scan as the pending action (3). */
private class QrScanRequest(
    private val launcher: ActivityResultLauncher<Array<String>>, private val action: Int, private val pending: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // The pending action is stored before the camera request is launched, so it is already set
        // when the result comes back.
        pending.value = action
        launcher.launch(arrayOf(Manifest.permission.CAMERA))
    }
}

/** Skipping a step: the status text is cleared and the next step comes. */
private class ContentSkip(
    private val session: RecordingSession, private val tasks: List<Task>, private val taskIndex: MutableState<Int>,
    private val stepIndex: MutableState<Int>, private val status: MutableState<String>, private val program: AksProgram,
    private val hintsUsed: MutableState<Int>, private val score: MutableState<Int>, private val scoreDialog: MutableState<Pair<Int, Int>?>,
    private val startedTaskIndex: MutableState<Int>, private val taskSeconds: MutableState<Int>, private val arrived: MutableState<Boolean>,
    private val taskDone: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The status is cleared first. Then a fresh ContentNavigator advances the step with the
        // same cap at the step count and records the new step on the session.
        status.value = ""
        ContentNavigator(taskIndex, stepIndex, session, tasks)()
    }
}

/** Ends the task: score, hint penalty and the score dialog (RouteScreens' finishTask). */
private class ContentFinish(
    private val program: AksProgram, private val session: RecordingSession, private val tasks: List<Task>,
    private val taskIndex: MutableState<Int>, private val hintsUsed: MutableState<Int>, private val score: MutableState<Int>,
    private val scoreDialog: MutableState<Pair<Int, Int>?>, private val startedTaskIndex: MutableState<Int>,
    private val stepIndex: MutableState<Int>, private val taskSeconds: MutableState<Int>, private val taskDone: MutableState<Boolean>,
    private val arrived: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // All the work is done by finishTask, which receives these states in this exact order.
        finishTask(taskIndex, session, tasks, hintsUsed, score, program, scoreDialog, startedTaskIndex, stepIndex, taskSeconds, taskDone, arrived)
    }
}

/** The end-of-route survey's answer: effort and enjoyment into the session, then the summary shows. */
private class SurveyAnswer(
    private val session: RecordingSession, private val done: MutableState<Boolean>, private val mode: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(rpe: Any?, enjoyment: Any?) {
        // A null rating is stored as null, and any other non-Number value throws. done is set only
        // after both fields are written, so the summary that follows sees both values.
        session.difficulty = (rpe as Number?)?.toInt()
        session.enjoyment = (enjoyment as Number?)?.toInt()
        done.value = true
    }
}

/** The summary's onSaved runs once. */
private class DoneAction(private val onDone: () -> Unit, private val ran: MutableState<Boolean>, private val mode: Int) : () -> Unit {
    /**
     * runOnce receives the summarySaved state together with onDone. The panel rebuilds this
     * wrapper only when onDone changes by equality.
     */
    override fun invoke() = runOnce(onDone, ran)
}

private class RetryAction(private val onRetry: () -> Unit, private val mode: Int) : () -> Unit {
    /**
     * This forwards straight to onRetry. The panel rebuilds it only when onRetry changes by
     * equality.
     */
    override fun invoke() = onRetry()
}
