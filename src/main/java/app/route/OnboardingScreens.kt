/*
 * Holds the onboarding flow: pairing, consent and the demo banner. WelcomeScreen keeps several
 * flags in remembered state and uses early returns to swap its whole body for the QR scanner or
 * the free-activity form. Clearing a flag brings the pairing column back. FreeActivityForm and
 * ConsentScreen only gather input into local state and pass it, with the caller's callback, to
 * action objects that do the work. The demo banner is returned as a ColumnScope lambda, so the
 * caller chooses the container that holds it.
 */
package app.route

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.ActionLambda
import app.i18n.ContentSingletons
import app.i18n.ProfileFormSingletons
import app.i18n.JoinCodeSubmit
import app.i18n.FreeProfileButton
import app.util.AppUtils.Companion.translate

/**
 * First screen of a device with no participant code: pair with the 6-character code, join a
 * route by its QR code, start a free activity, or try the demo. [onPaired] gets the new code.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun WelcomeScreen(onPaired: (String) -> Unit) {
    // The context and the coroutine scope are captured by the pairing and scan handlers below,
    // which run their requests in this scope.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The typed or scanned pairing code. The scan handler also receives it, so both entry paths
    // share one field.
    val kod = remember { mutableStateOf("") }
    // True while a pairing request runs. The "Eşleştir" button is disabled while this is set.
    val busy = remember { mutableStateOf(false) }
    // Message from the pairing path, shown in the error colour under the button. Null shows
    // nothing.
    val result = remember { mutableStateOf<String?>(null) }
    // When true, the scanner replaces the whole screen on the next recomposition.
    val scanner = remember { mutableStateOf(false) }
    // True while a scanned code is being joined. It disables both the pair button and the QR
    // button, so the two paths cannot overlap.
    val joining = remember { mutableStateOf(false) }
    val joinError = remember { mutableStateOf<String?>(null) }
    // When true, the free-activity profile form replaces this screen.
    val free = remember { mutableStateOf(false) }
    // "QR Tara" asks for the camera first (MultiActionCallback variant 3); a grant opens the scanner.
    val kamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { if (it) scanner.value = true }
    // The camera launcher is declared above this early return, so it stays in composition
    // whichever branch is shown.
    if (scanner.value) {
        // Built once while the scanner is composed. Leaving the scanner drops this remembered
        // handler, and the next scan builds a new one.
        val onScanned = remember { JoinCodeSubmit(scanner, kod, scope, joining, joinError, onPaired, context) }
        // The close action only clears the flag, which brings the pairing column back.
        ScanContent(null, onScanned) { scanner.value = false }
        return
    }
    if (free.value) {
        // The form gets onPaired as its created-callback, so a new free profile ends on the same
        // path as a real pairing. Cancel only clears the flag.
        FreeActivityForm(onPaired) { free.value = false }
        return
    }
    // The cast is covered by the function's @Suppress. It lets a setter typed for Any? write into
    // the String state of the code field.
    val setKod = remember { StateSetter(15, kod as MutableState<Any?>) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(translate("Hoş geldiniz"), style = MaterialTheme.typography.headlineMedium)
        Text(translate("Araştırmacınızın/öğretmeninizin WhatsApp ya da SMS ile gönderdiği 6 haneli eşleştirme kodunu girin. Uygulama kendini otomatik ayarlar; başka hiçbir şey yapmanız gerekmez."))
        // Each edit goes through setKod rather than straight into kod, so the setter's handling
        // applies to everything typed.
        OutlinedTextField(kod.value, { setKod(it) }, Modifier.fillMaxWidth(), singleLine = true,
            placeholder = { ContentSingletons.exampleCodeHint(currentComposer, 0) })
        // The length hint shows only for 1 to 5 characters. For example, "AB12" gives "4/6". An
        // empty field or 6 or more characters shows no hint.
        val n = kod.value.length
        if (n in 1..5) Text(translate("Kod 6 hanelidir — $n/6 girdiniz"), fontSize = 12.sp)
        // The click handler is remembered once with the states it writes. It is disabled while
        // either a pairing or a QR join is in progress.
        Button(
            remember { ActionLambda(kod, scope, busy, result, onPaired, context) } as () -> Unit,
            Modifier.fillMaxWidth(), enabled = !busy.value && !joining.value
        ) { Text(translate("Eşleştir")) }
        // Two separate error lines, one for the pairing path and one for the QR join path. Both
        // can show at the same time.
        result.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        joinError.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Disabled during a QR join, so a second scan cannot start while the first code is still
        // being submitted.
        OutlinedButton(remember { MultiActionCallback(context, kamera, scanner, 3) }, Modifier.fillMaxWidth(), enabled = !joining.value) {
            ContentSingletons.scanQrLabel(this, currentComposer, 0)
        }
        // Only flips the flag. FreeActivityForm replaces this column on the next recomposition.
        OutlinedButton({ free.value = true }, Modifier.fillMaxWidth()) { ContentSingletons.freeActivityStartLabel(this, currentComposer, 0) }
        // The demo entry is handed onPaired, so it reaches the same callback as a real pairing.
        OutlinedButton(remember { UiAction(context, 6, onPaired) }, Modifier.fillMaxWidth()) {
            ContentSingletons.demoModeLabel(this, currentComposer, 0)
        }
        Text(translate("Demo kipinde hiçbir veri buluta gönderilmez; gerçek kodunuz geldiğinde tek dokunuşla çıkarsınız."),
            fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** The free activity profile: sex, weight, height and optional contact; "Başla" makes the SRB code. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FreeActivityForm(onCreated: (String) -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    // Weight and height are held as the raw typed text. They are not parsed in this composable.
    val kilo = remember { mutableStateOf("") }
    val boy = remember { mutableStateOf("") }
    // Error text written by the "Başla" action, which receives this state.
    val hata = remember { mutableStateOf<String?>(null) }
    // False means male. The male segment is selected by default.
    val kadin = remember { mutableStateOf(false) }
    // Controls whether the email and phone fields are composed at all.
    val iletisim = remember { mutableStateOf(false) }
    val tel = remember { mutableStateOf("") }
    val eposta = remember { mutableStateOf("") }
    // One numeric-keyboard option shared by the weight and height fields. It only picks the
    // keyboard; the values still arrive as free text.
    val sayi = KeyboardOptions(keyboardType = KeyboardType.Number)
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        ProfileFormSingletons.freeActivityTitle(currentComposer, 0)
        Text(translate("Cinsiyet, kilo ve boy kalori hesabı için gereklidir. Tüm aktivite verileriniz yalnız telefonunuzda kalır — hiçbir yere gönderilmez."),
            fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // itemShape(0, 2) and itemShape(1, 2) give the shapes for the first and last of two
        // segments. Both buttons read and write the one kadin flag, so exactly one is selected.
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            SegmentedButton(!kadin.value, { kadin.value = false }, SegmentedButtonDefaults.itemShape(0, 2)) {
                ProfileFormSingletons.maleLabel(currentComposer, 0)
            }
            SegmentedButton(kadin.value, { kadin.value = true }, SegmentedButtonDefaults.itemShape(1, 2)) {
                ProfileFormSingletons.femaleLabel(currentComposer, 0)
            }
        }
        OutlinedTextField(kilo.value, { kilo.value = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { ProfileFormSingletons.weightLabel(currentComposer, 0) }, keyboardOptions = sayi)
        OutlinedTextField(boy.value, { boy.value = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { ProfileFormSingletons.heightLabel(currentComposer, 0) }, keyboardOptions = sayi)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(translate("Yeniliklerden haberdar olmak isterim"), Modifier.weight(1f))
            Switch(iletisim.value, { iletisim.value = it })
        }
        // Turning the switch off only hides the contact fields. Their typed values stay in the
        // remembered states above and are still handed to the action.
        if (iletisim.value) {
            OutlinedTextField(eposta.value, { eposta.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                label = { ProfileFormSingletons.emailLabel(currentComposer, 0) })
            OutlinedTextField(tel.value, { tel.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                label = { ProfileFormSingletons.phoneLabel(currentComposer, 0) })
        }
        hata.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Called directly as a composable with the current composer. It receives every form state
        // plus onCreated and the error state.
        FreeProfileButton(context, onCreated, kilo, boy, hata, kadin, iletisim, tel, eposta).invoke(currentComposer, 0)
        // In WelcomeScreen this callback clears the free flag, which returns to the pairing
        // screen.
        TextButton(onCancel) { ProfileFormSingletons.formCancelLabel(this, currentComposer, 0) }
    }
}

/** "Bilgilendirilmiş Onam" (version 2) with the media consent; [onAccepted] runs after it is stored. */
@Composable
fun ConsentScreen(onAccepted: () -> Unit) {
    val context = LocalContext.current
    // The "actiscope" preferences are read again on every recomposition because they are not
    // remembered. This means stored study text, code and email appear as they are when the screen
    // recomposes.
    val prefs = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    val medya = remember { mutableStateOf(true) }
    val okudum = remember { mutableStateOf(false) }
    // There are eight fixed sections plus a first "Bu çalışma hakkında" section that appears only
    // when onamMetni is stored and not blank. Bodies are translated here (the stored study text is
    // shown as stored), and titles are translated when drawn. %KOD% is replaced after translation
    // by the stored participant code, or by nothing if none is stored. The researcher email is
    // appended on its own line only when it is not blank.
    val bolumler = listOfNotNull(
        prefs.getString("onamMetni", null)?.takeIf { it.isNotBlank() }?.let { "Bu çalışma hakkında" to it },
        "Neden buradasınız" to translate("Bu uygulama bir fiziksel aktivite araştırmasında veri toplamak için kullanılır. Araştırmayı yürüten kişi/kurum sizi çalışmaya davet etti ve size bir eşleştirme kodu verdi. Katılım gönüllüdür."),
        "Ne kadar sürer" to translate("Süre çalışmanın kendisine bağlıdır; antrenman planınızı uygulamada görürsünüz. Her antrenman siz BAŞLAT'a bastığınızda başlar, SONLANDIR'a bastığınızda biter. Uygulama arka planda kendiliğinden kayıt açmaz."),
        "Hangi veriler toplanır" to translate("• Hareket (ivmeölçer) ve adım verisi\n• Kalp atım hızı — yalnız bir sensör bağlarsanız\n• Konum (GPS) — yalnız kayıt sırasında; rota ve hız için\n• Canlı konum — kayıt sırasında SON konumunuz öğretmeninizin saha haritasında görünür (geçmiş tutulmaz; Ayarlar'dan kapatabilirsiniz)\n• Görevlerin istediği kanıtlar: fotoğraf, özçekim, kısa video (≤20 sn), ses kaydı\n• Anket yanıtlarınız ve görevleri ne zaman yaptığınız\n\nKayıt YALNIZ siz bir antrenman başlattığınızda çalışır."),
        "Kimliğiniz nasıl korunur" to translate("Uygulamaya adınız girilmez. Verileriniz araştırmacının size verdiği katılımcı koduyla (%KOD%) etiketlenir; adınız telefondan hiç çıkmaz. Ölçüm dosyaları araştırmacının bilgisayarına gider ve orada saklanır.\n\nNot: çektiğiniz fotoğraf/video sizi tanınır kılabilir — bu yüzden aşağıda ayrı onay isteniyor.")
            .replace("%KOD%", prefs.getString("katilimciKod", "") ?: ""),
        "Riskler ve yararlar" to translate("Beklenen risk, olağan bir antrenmanın taşıdığı bedensel zorlanmadan fazlası değildir; kendinizi kötü hissederseniz durun. Doğrudan kişisel yarar vaat edilmez; katkınız araştırmanın sonuçlarına hizmet eder."),
        "Çekilme hakkınız" to translate("İstediğiniz an, gerekçe göstermeden çekilebilirsiniz: Ayarlar → \"Çalışmadan çekil\". Bu, telefonunuzdaki kayıtları ve eşleştirmenizi siler. Daha önce araştırmacıya gönderilmiş verilerin silinmesi için araştırmacınıza başvurmanız gerekir."),
        "Sorularınız için" to translate("Çalışmayı yürüten araştırmacıya ya da kurumun etik kuruluna başvurun.") +
            (prefs.getString("arastirmaciEposta", null)?.takeIf { it.isNotBlank() }?.let { "\n$it" } ?: ""),
        "Etik onay" to translate("Bu uygulamanın kullanıldığı çalışmalar, ilgili kurumun etik kurulunca onaylanmış olmalıdır. Onay verilmemiş bir çalışmaya katıldığınızı düşünüyorsanız katılmayın ve araştırmacınıza sorun.")
    )
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(translate("Bilgilendirilmiş Onam"), style = MaterialTheme.typography.headlineMedium)
        Text(translate("Lütfen katılmadan önce okuyun."), color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The pairs are drawn in list order, so the optional study section always comes first.
        for ((baslik, metin) in bolumler) {
            Text(translate(baslik), fontWeight = FontWeight.SemiBold)
            Text(metin, fontSize = 14.sp)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(translate("Görevlerin istediği fotoğraf/video/ses kayıtlarını vermeyi kabul ediyorum"), Modifier.weight(1f))
            Switch(medya.value, { medya.value = it })
        }
        Text(translate("Kapatırsanız kamera/ses isteyen görevleri atlarsınız; diğer ölçümler sürer."), fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(okudum.value, { okudum.value = it })
            Text(translate("Yukarıdakileri okudum ve çalışmaya gönüllü olarak katılmayı kabul ediyorum"))
        }
        // Enabled only once the checkbox is ticked. The handler gets the media-consent state and
        // onAccepted, and is remembered once.
        Button(remember { MultiActionCallback(context, onAccepted, medya, 5) }, Modifier.fillMaxWidth(), enabled = okudum.value) {
            ContentSingletons.acceptStartLabel(this, currentComposer, 0)
        }
        Text(translate("Kabul etmezseniz uygulamayı kullanamazsınız; telefonunuzdan hiçbir veri alınmaz."), fontSize = 12.sp)
    }
}

// ── Demo kipi uyarısı ──────────────────────────────────────
internal fun demoModeBannerContent(onExit: () -> Unit): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label column takes the remaining width, so the exit button sits at the end of the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                translate("\uD83C\uDFAD DEMO KİPİ"),
                color = Color(0xFFFF9800),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Text(translate("Veriler buluta gönderilmez."), fontSize = 11.sp)
        }
        // The exit action is whatever the caller passed in. The banner itself changes no state.
        Button(onClick = onExit) {
            Text(translate("Çık"))
        }
    }
}
