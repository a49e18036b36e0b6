/*
 * Shows a route's summary before a workout and controls when it may be started. WorkoutScreen
 * draws a header, a scrolling body (map, totals, cards) and a fixed start area. The start button
 * is enabled by the location gate, which gateSkippedState can override. Pressing it goes through
 * startRoute. startRoute either opens the no-sensor dialog or calls beginRoute directly, and
 * ConfirmStartButton reaches beginRoute after confirmation. beginRoute logs the gate outcome and
 * then calls onRouteStart. All MutableState values are owned by the caller; this screen writes
 * only gateSkippedState and showDialog.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.util.AppUtils.Companion.translate
import androidx.compose.foundation.layout.ColumnScope
import app.telemetry.TelemetryLogger
import app.route.AksProgram as RouteModel
import app.route.RouteBuilder.RouteMapView as MapContainer
import app.route.RouteBuilder.SectionTitle
import app.route.RouteBuilder.ShowLegend
import app.route.RouteBuilder.distanceToStart as distanceFromStart
import app.route.RouteBuilder.highlightColor as ForceStartButtonColor
import app.route.RouteBuilder.isAtStart as isInsideRadius
import app.route.RouteBuilder.routePoints
import kotlinx.coroutines.CoroutineScope
import org.osmdroid.util.GeoPoint

@Composable
internal fun WorkoutScreen(
	onBackClick: () -> Unit,
	session: RouteModel,
	liveSession: RecordingSession,
	selectedIndex: MutableState<Int>,
	mediaCountState: MutableState<Pair<Int, Int>>,
	screenScope: CoroutineScope,
	context: Context,
	mediaRetrying: MutableState<Boolean>,
	sensor: DeviceInfo?,
	startPoint: Triple<String, GeoPoint, Double>?,
	testModeOn: Boolean,
	onRouteStart: (RouteModel) -> Unit,
	gateSkippedState: MutableState<Boolean>,
	secondsOnScreen: MutableState<Int>,
	showDialog: MutableState<Boolean>,
) {
	// The middle column takes weight(1f), so it absorbs the free height and scrolls, while the
	// header and start controls stay fixed on screen.
	Column(modifier = Modifier.fillMaxSize()) {
		// Header with the route title centered
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp, vertical = 10.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			TextButton(onClick = onBackClick) { Text("←") }
			// The two equal weighted spacers split the free width, and the trailing 64dp spacer
			// offsets the back button, so the title sits near the centre.
			Spacer(Modifier.weight(1f))
			Text(session.title, fontSize = 17.sp, fontWeight = FontWeight.Bold)
			Spacer(Modifier.weight(1f))
			Spacer(Modifier.width(64.dp))
		}

		// Scrollable route details
		Column(
			modifier = Modifier
				.weight(1f)
				.verticalScroll(rememberScrollState())
				.padding(horizontal = 16.dp),
			verticalArrangement = Arrangement.spacedBy(12.dp),
		) {
			val points = routePoints(session)
			// A route with no coordinates gets an explanatory text instead of a map.
			if (points.isEmpty()) {
				Text(
					text = translate("Bu rotada harita noktası yok — görevler sırayla açılır."),
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					fontSize = 13.sp,
				)
			} else {
				// Reading selectedIndex.value here makes the map recompose whenever the caller
				// changes the selection.
				MapContainer(session, points, liveSession, selectedIndex.value)
			}

			Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
				val tasks = session.tasks
				SectionTitle(text = "🚶 ${tasks.size} ${translate("görev")}")

				// Points are summed over every task, so a route with no tasks shows 0.
				val totalPoints = tasks.sumOf { it.pointsAsInt }
				SectionTitle(text = "⭐ $totalPoints ${translate("puan")}")

				val routePts = routePoints(session)
				var totalMeters = 0.0
				// Distance is the sum of consecutive legs in metres; for example, legs of 400 m
				// and 840 m give 1240 m, shown as "≈ 1.2 km".
				routePts.zipWithNext().forEach { (from, to) -> totalMeters += from.distanceToAsDouble(to) }
				// Totals of 50 m or less are hidden, which covers routes with zero or one point,
				// where the sum stays 0.
				if (totalMeters > 50) {
					SectionTitle(text = "≈ ${"%.1f".format(totalMeters / 1000)} km")
				}
				// A null, zero or negative duration shows no badge.
				session.durationMinutes?.takeIf { it > 0 }?.let {
					SectionTitle(text = "⏱ $it dk")
				}
			}

			// The sync card appears only while the first count is positive.
			if (mediaCountState.value.first > 0) {
				ElevatedCard(modifier = Modifier.fillMaxWidth()) {
					ProgressCardContent(mediaCountState, mediaRetrying, screenScope, session, context)
				}
			}

			ShowLegend(session)

			ElevatedCard(modifier = Modifier.fillMaxWidth()) {
				SensorCardContent(sensor)
			}
			ElevatedCard(modifier = Modifier.fillMaxWidth()) {
				RouteDetailsCardContent(session)
			}
			Spacer(Modifier.height(4.dp))
		}

		// Start controls
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.padding(16.dp),
			verticalArrangement = Arrangement.spacedBy(8.dp),
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			// startPoint holds a name, a location and a radius in metres. The hint and override
			// block shows only while a start point exists and the gate is not yet passed.
			if (startPoint != null && !isInsideRadius(
					startPoint,
					gateSkippedState,
					liveSession,
				)
			) {
				Text(
					text = translate("Başlangıç noktasına gidin: ${startPoint.first}"),
					color = Color(0xFFFF9800),
					fontSize = 14.sp,
					fontWeight = FontWeight.Bold,
				)
				// A null distance means no position fix yet, so the text switches to a waiting
				// message.
				val dist = distanceFromStart(startPoint, liveSession)
				Text(
					text = if (dist != null) {
						// toInt truncates, so 37.8 m remaining shows as 37 m.
						translate("Kalan mesafe: ${dist.toInt()} m · ${startPoint.third.toInt()} m içine girince BAŞLAT açılır")
					} else {
						translate("Konum bekleniyor — açık alana çıkarsanız daha hızlı bulunur.")
					},
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					fontSize = 12.sp,
				)
				// The override appears once the screen has been open for 60 seconds.
				if (secondsOnScreen.value >= 60) {
					TextButton(onClick = { gateSkippedState.value = true }) { Text(translate("Yine de başlat")) }
				}
				// Both override buttons set gateSkippedState. That same state is passed to
				// isInsideRadius, which also decides canStart below.
				if (testModeOn) {
					// In test mode this button skips the gate immediately, without the 60-second
					// wait.
					Button(
						onClick = { gateSkippedState.value = true },
						colors = ButtonDefaults.buttonColors(containerColor = ForceStartButtonColor),
					) { Text(translate("Konumu atla")) }
				}
			} else if (sensor?.device == null) {
				// The sensor hint appears only when the location block is not shown and the device
				// info is null or has no sensor.
				Text(
					text = translate("Sensörünüzü şimdi takıp bağlayın — antrenman başladıktan sonra sensör değiştirilemez."),
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					fontSize = 11.sp,
				)
			}

			// canStart is re-evaluated on every recomposition, so setting gateSkippedState enables
			// the button on the next frame.
			val canStart = isInsideRadius(startPoint, gateSkippedState, liveSession)
			Button(
				onClick = { startRoute(context, session, onRouteStart, startPoint, liveSession, gateSkippedState, showDialog) },
				modifier = Modifier
					.fillMaxWidth()
					.height(52.dp),
				enabled = canStart,
			) { Text("BAŞLAT") }

			// The dialog is driven by showDialog, so it stays open across recompositions until one
			// of its buttons or a dismiss request clears it.
			if (showDialog.value) {
				AlertDialog(
					onDismissRequest = { showDialog.value = false },
					confirmButton = {
						ConfirmStartButton(context, session, onRouteStart, startPoint, liveSession, showDialog, gateSkippedState)
					},
					dismissButton = { DismissDialogButton(showDialog) },
					title = { Text(translate("Sensör bağlı değil")) },
					text = { Text(translate("Sensör olmadan başlatmak istiyor musunuz?")) },
				)
			}
		}
	}
}

// The program model's and the band's names in this screen.
private val RouteModel.title get() = ad
private val RouteModel.tasks get() = gorevler
private val RouteModel.durationMinutes get() = sureDk
private val DeviceInfo.device get() = sensor

// The cards of the screen: media sync, heart-rate sensor, task list.
@Composable
private fun ColumnScope.ProgressCardContent(
	countState: MutableState<Pair<Int, Int>>,
	retryState: MutableState<Boolean>,
	scope: CoroutineScope,
	route: RouteModel,
	context: Context,
) = SyncStatusCard(scope, context, route, countState, retryState)

/**
 * sensorCardContent returns a ColumnScope lambda, which is invoked with this card's scope.
 */
@Composable
private fun ColumnScope.SensorCardContent(sensor: DeviceInfo?) = SensorStatusLambda.sensorCardContent(sensor)(this)

/**
 * taskListContent returns a ColumnScope lambda, which is invoked with the card's column scope.
 */
@Composable
private fun ColumnScope.RouteDetailsCardContent(route: RouteModel) = taskListContent(route)(this)

/**
 * BAŞLAT: while no band sends a heart rate, the "Sensör bağlı değil" dialog asks first;
 * otherwise the route starts at once.
 */
internal fun startRoute(
	context: Context,
	route: RouteModel,
	onRouteStart: (RouteModel) -> Unit,
	startPoint: Triple<String, GeoPoint, Double>?,
	yonetici: RecordingSession,
	gateSkippedState: MutableState<Boolean>,
	showDialog: MutableState<Boolean>,
) {
	// With no heart rate, this only raises the dialog; the route then starts only through
	// ConfirmStartButton, which also calls beginRoute.
	if (yonetici.heartRate == null) showDialog.value = true
	else beginRoute(route, onRouteStart, startPoint, yonetici, gateSkippedState)
}

/** Logs how the start gate was passed ({yaricap_m, kapi_atlandi, uzaklik_m}) and hands the route on. */
private fun beginRoute(
	route: RouteModel,
	onRouteStart: (RouteModel) -> Unit,
	startPoint: Triple<String, GeoPoint, Double>?,
	yonetici: RecordingSession,
	gateSkippedState: MutableState<Boolean>,
) {
	// Distance and the skip flag are read at the moment of starting, so the log records whether
	// the gate was passed by radius or by override.
	val gate = RouteBuilder.startGateJson(startPoint, distanceFromStart(startPoint, yonetici), gateSkippedState.value)
	// When startGateJson returns null, the log line carries only the route name.
	TelemetryLogger.logInfo("rota başlatıldı: ${route.ad}" + (gate?.let { " · kapı $it" } ?: ""))
	// onRouteStart runs after the log call, so every start made through this screen produces one
	// log entry first.
	onRouteStart(route)
}

/**
 * Confirming starts the route without checking the heart rate again.
 */
@Composable
private fun ConfirmStartButton(
	context: Context,
	route: RouteModel,
	onRouteStart: (RouteModel) -> Unit,
	startPoint: Triple<String, GeoPoint, Double>?,
	yonetici: RecordingSession,
	showDialog: MutableState<Boolean>,
	gateSkippedState: MutableState<Boolean>,
) {
	// The dialog is closed before beginRoute runs, so it does not stay up if onRouteStart
	// navigates away.
	TextButton(onClick = {
		showDialog.value = false
		beginRoute(route, onRouteStart, startPoint, yonetici, gateSkippedState)
	}) { Text(translate("Başla")) }
}

@Composable
private fun DismissDialogButton(showDialog: MutableState<Boolean>) {
	// Cancelling only closes the dialog, the same as an outside dismiss; the gate state is left
	// unchanged.
	TextButton(onClick = { showDialog.value = false }) { Text(translate("Vazgeç")) }
}
