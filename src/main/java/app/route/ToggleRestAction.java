/*
 * Switches a RecordingSession between its DINLENME and KAYIT phases. A valid switch closes the
 * running segment as a Segment from currentStartMs to now, opens the next one at that same
 * instant, updates state and currentType, and then calls onChange if one is set. A press in the
 * wrong phase changes nothing.
 */
package app.route;

import app.recording.ActivityPhase;
import app.recording.RecordingSession;
import app.recording.Segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action: Dinlenme ⇄ Kayıt geçişi
 * kind 0: Dinlenmedeyken -> Kayıta dön, diğer: Kayıttayken -> Dinlenme'ye al
 */
public final class ToggleRestAction implements Function0 {

    public final int kind;
    public final RecordingSession session;

    public ToggleRestAction(RecordingSession session, int i) {
        this.kind = i;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                RecordingSession session = this.session;
                if (session.state != ActivityPhase.DINLENME) {
                    break;
                }
                // One timestamp ends the closed segment and starts the new one, so consecutive
                // segments touch with no gap or overlap.
                long now = System.currentTimeMillis();
                session.segments.add(new Segment(session.currentType, session.currentStartMs, now));
                session.currentType = "aktif";
                session.currentStartMs = now;
                session.state = ActivityPhase.KAYIT;
                // onChange runs only after every field is updated, so a listener sees the new
                // phase and start time.
                OnSessionChange onChange = session.onChange;
                if (onChange != null) {
                    onChange.invoke();
                }
                break;
            default:
                RecordingSession session2 = this.session;
                // A press while not in KAYIT, for example when already in DINLENME, returns
                // without recording a segment or calling onChange.
                if (session2.state != ActivityPhase.KAYIT) {
                    break;
                }
                long now2 = System.currentTimeMillis();
                session2.segments.add(new Segment(session2.currentType, session2.currentStartMs, now2));
                session2.currentType = "dinlenme";
                session2.currentStartMs = now2;
                session2.state = ActivityPhase.DINLENME;
                OnSessionChange onChange2 = session2.onChange;
                if (onChange2 != null) {
                    onChange2.invoke();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
