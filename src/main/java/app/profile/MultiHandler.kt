/*
 * Serves several helper roles, each reading the shared target field through an unchecked cast: a
 * Path for outlines, a BaseMenuPresenter for menu callbacks, a LocationResult for location
 * notifications, a Parcel for the byte and float writers, a ProfileInstallReceiver for install
 * results, a MutableScatterMap for a multi-value map, and a MutableList for a heap. switchingField
 * picks the default target and gates notifyListener, so an instance must be built with the target
 * its methods expect or the casts throw. putValue, removeValue and removeScope keep each key
 * holding one value or a MutableScatterSet; pushSorted and popMax keep the list as a binary
 * max-heap.
 */
package app.profile

import android.os.Build
import android.os.Parcel
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.MenuItem
import androidx.appcompat.view.menu.BaseMenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.emoji2.text.EmojiCompat
import androidx.profileinstaller.ProfileInstaller
import androidx.profileinstaller.ProfileInstallReceiver
import com.alperasci.actiscope.Kayit.KayitHizmeti
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.location.LocationResult
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.locks.ReadWriteLock
import app.recording.LocationUpdateCallback
import app.recording.RecordingSession

class MultiHandler @JvmOverloads constructor(
    @JvmField val switchingField: Int,
    @JvmField var target: Any? = when (switchingField) {
        /**
         * The empty branch evaluates to Unit, so mode 8 stores Unit rather than null.
         */
        8 -> {
        }
        9 -> {
            ArrayList<Any>()
        }
        12 -> {
            SparseArray<Any>(10)
        }
        13 -> {
            MutableScatterMap<Any?, Any?>()
        }
        else -> {
            null
        }
    }
) : ProfileInstaller.DiagnosticsCallback, Shape, ListenerHolder.Notifier<LocationUpdateCallback>, MenuPresenter.Callback, MenuItemHoverListener {
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The outline ignores size, direction and density and wraps whatever Path is in target, so
        // the shape's geometry is fixed when target is set.
        return Outline.Generic(target as Path)
    }
    // A submenu closes its root menu first; the close is then reported to the presenter's own
    // callback when one is set.
    override fun onCloseMenu(item: MenuBuilder, flag: Boolean) {
        if (item is SubMenuBuilder) {
            item.rootMenu.close(false)
        }
        val callback = (target as BaseMenuPresenter).callback
        if (callback != null) {
            callback.onCloseMenu(item, flag)
        }
    }
    override fun onOpenSubMenu(s: MenuBuilder): Boolean {
        if (s == null) return false
        val callback = (target as BaseMenuPresenter).callback
        // Returns false when the presenter has no callback; otherwise it returns the callback's
        // answer.
        return if (callback != null) callback.onOpenSubMenu(s) else false
    }
    override fun notifyListener(callback: LocationUpdateCallback) {
        val m = this.switchingField
        // Only mode 25 reacts; any other mode ignores the notification.
        when (m) {
            25 -> {
                val locationResult = target as LocationResult
                // Kind 0 hands each location to KayitHizmeti.recordLocation; every other kind
                // writes it into a RecordingSession.
                when (callback.kind) {
                    0 -> {
                        for (konum in locationResult.locations) {
                            callback.owner as KayitHizmeti
                            KayitHizmeti.recordLocation(konum)
                        }
                    }
                    else -> {
                        for (konum in locationResult.locations) {
                            val lat: Double = konum.latitude
                            val lon: Double = konum.longitude
                            // Accuracy becomes 0 when the fix carries none, so the array keeps
                            // four slots either way.
                            val acc: Float = if (konum.hasAccuracy()) konum.accuracy else 0.0f

                            // The layout is latitude, longitude, accuracy, wall-clock
                            // milliseconds; a fix at 41.0, 29.0 without accuracy becomes [41.0,
                            // 29.0, 0.0, now].
                            val yeniKonum = doubleArrayOf(
                                lat,
                                lon,
                                acc.toDouble(),
                                System.currentTimeMillis().toDouble()
                            )
                            val viewModel = callback.owner as RecordingSession
                            // With a batch, the listener runs after each location and the last
                            // array is what remains.
                            viewModel.locationState.value = yeniKonum

                            // Arayüzü haberdar et
                            val listener = viewModel.onLocationUpdate
                            listener?.invoke()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
    override fun onNotifyListenerFailed() {
    }
    // Keeps one value per key until a different instance arrives, then a set: put(k, a) stores a,
    // put(k, b) stores {a, b}. Sameness is by identity but the set dedups by equality, so two
    // equal yet distinct objects give a one-element set.
    fun putValue(key: Any?, value: Any?) {
        val mapObj = target as MutableScatterMap<Any?, Any?>
        // Önce nesne anahtarını buluyoruz
        var isNew = !mapObj.containsKey(key)
        val old: Any? = if (isNew) null else mapObj[key]

        var finalValue: Any?

        if (isNew) {
            finalValue = value
        } else if (old == null) {
            finalValue = value
        } else if (old is MutableScatterSet<*>) {
            // Eğer kümeyse direkt ekle
            (old as MutableScatterSet<Any?>).add(value)
            finalValue = old
        } else if (old === value) {
            // Aynı nesneyse olduğu gibi bırak
            finalValue = old
        } else {
            // Değerler farklıysa kümeye çevir
            val temp = MutableScatterSet<Any?>()
            temp.add(old)
            temp.add(value)
            finalValue = temp
        }

        if (isNew) {
            mapObj[key] = finalValue
        } else {
            mapObj[key] = finalValue
        }
    }
    fun sendParcelable(client: Any?, completion: Any?) {
        // Writes a presence flag, 0 for null and 1 followed by the TelemetryData's own fields
        // otherwise; the finally block returns the Parcel to the pool.
        val data = Parcel.obtain()
        val parcelable = target as TelemetryData?
        if (parcelable == null) {
            data.writeInt(0)
        } else {
            data.writeInt(1)
            parcelable.writeToParcel(data, 0)
        }
        try {
        } finally {
            data.recycle()
        }
    }
    // Returns false when the key is missing or maps to null. From {k: {a, b}}, removing a leaves
    // {k: {b}}, then removing b drops k, so no key keeps an empty set.
    fun removeValue(key: Any?, value: Any?): Boolean {
        val mapData = target as MutableScatterMap<Any?, Any?>
        val result = mapData[key]

        if (result == null) {
            return false
        }

        // Eğer sonuç bir çoklu değer kümesiyse
        val isRemoved = if (result is MutableScatterSet<*>) {
            val wasRemoved = (result as MutableScatterSet<Any?>).remove(value)
            if (wasRemoved && result.isEmpty()) {
                mapData.remove(key)
            }
            wasRemoved
        } else {
            // Tek değer eşitse sil
            if (result == value) {
                mapData.remove(key)
                true
            } else {
                false
            }
        }
        return isRemoved
    }
    fun removeScope(scope: Any?) {
        val mapManager = target as MutableScatterMap<Any?, Any?>
        // Removes scope from every set, dropping entries whose set empties, and drops single-value
        // entries holding that exact instance.
        mapManager.removeIf { _, entryValue ->
                        val shouldRemove = if (entryValue is MutableScatterSet<*>) {
                            (entryValue as MutableScatterSet<Any?>).remove(scope)
                            entryValue.isEmpty()
                        } else {
                            entryValue === scope
                        }

                        shouldRemove
        }
    }
    fun writeByteValue(b: Byte) {
        (target as Parcel).writeByte(b)
    }
    fun writeFloatValue(f: Float) {
        (target as Parcel).writeFloat(f)
    }
    // Önce birim türü baytı (0 belirsiz, 1 sp, 2 em), belirsiz değilse değer yazılır
    fun writeTextUnit(value: TextUnit) {
        val type = value.type
        val unspecified = type == TextUnitType.Unspecified
        var code = 0
        if (!unspecified) {
            if (type == TextUnitType.Sp) {
                code = 1
            } else if (type == TextUnitType.Em) {
                code = 2
            }
        }
        writeByteValue(code.toByte())
        // A reader must check the byte before reading a float: Unspecified takes one byte, while
        // 14.sp takes byte 1 followed by 14.0f.
        if (value.type != TextUnitType.Unspecified) {
            writeFloatValue(value.value)
        }
    }
    override fun onItemHoverExit(launcher: MenuBuilder, ancestor: MenuItem) {
    }
    override fun onItemHoverEnter(item: MenuBuilder, ancestor: MenuItem) {
    }
    // Maps a key press to a command code, with 0 for none. Modifier branches are tried as
    // Shift+Ctrl, Ctrl, Shift, Alt, and only the first match counts: Ctrl+Left gives 4, while
    // Shift+Alt+Backspace takes the Shift branch and gives 0.
    fun keyCommand(event: KeyEvent): Int {
        val result = if (event.isShiftPressed && event.isCtrlPressed) {
            val pressedKey = Key(event.keyCode)
            if (pressedKey == Key.DirectionLeft) 35
            else if (pressedKey == Key.DirectionRight) 36
            else if (pressedKey == Key.DirectionUp) 38
            else if (pressedKey == Key.DirectionDown) 37
            else 0
        } else if (event.isCtrlPressed) {
            val pressedKey = Key(event.keyCode)
            if (pressedKey == Key.DirectionLeft) 4
            else if (pressedKey == Key.DirectionRight) 3
            else if (pressedKey == Key.DirectionUp) 6
            else if (pressedKey == Key.DirectionDown) 5
            else if (pressedKey == Key.H) 20
            else if (pressedKey == Key.Delete) 23
            else if (pressedKey == Key.Backspace) 22
            else if (pressedKey == Key.Backslash) 43
            else 0
        } else if (event.isShiftPressed) {
            val pressedKey = Key(event.keyCode)
            if (pressedKey == Key.MoveHome) 41
            else if (pressedKey == Key.MoveEnd) 42
            else 0
        } else if (event.isAltPressed) {
            val pressedKey = Key(event.keyCode)
            if (pressedKey == Key.Backspace) 24
            else if (pressedKey == Key.Delete) 25
            else 0
        } else {
            0
        }
        if (result != 0) return result
        return 0
    }
    override fun onResultReceived(resultCode: Int, data: Any?) {
        val code = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Codes 6, 7 and 8 are logged as errors with data cast to a nullable Throwable; unlisted
        // codes, 9 included, log an empty message. The code is then set on the receiver in target.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", code, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", code)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }
    // Ignores the Boolean and starts with a null target regardless of kind.
    constructor(kind: Int, fallback: Boolean) : this(kind, null)

    // Inserts into a max-heap in array order, with the parent of i at (i + 1) / 2 - 1. Only the
    // first and last elements are checked for equality, so an equal value deeper in is still
    // added.
    fun pushSorted(value: Int) {
        val list = target as MutableList<Any>
        if (list.isNotEmpty()) {
            val first = (list[0] as Number).toInt()
            val last = (list[list.size - 1] as Number).toInt()
            if (first == value || last == value) return
        }

        var i = list.size
        // The appended slot is a placeholder filled as smaller parents shift down: pushing 8 onto
        // [9, 5, 7] yields [9, 8, 7, 5].
        list.add(value)

        // Yığına ekleme (yukarı kaydırma)
        while (i > 0) {
            // Ebeveyn indeksini bul: (index + 1) / 2 - 1
            val parentIdx = ((i + 1).ushr(1)) - 1
            val pValue = (list[parentIdx] as Number).toInt()

            if (value <= pValue) break // Yer doğruysa dur

            list[i] = pValue
            i = parentIdx
        }
        list[i] = value
    }
    // Returns the maximum and pops every copy of it at the root; an empty list throws
    // NullPointerException. [9, 9, 7, 5] passes through [9, 5, 7] to [7, 5], returning 9.
    fun popMax(): Int {
        val list = target as MutableList<Any>
        if (list.size <= 0) {
            throw NullPointerException()
        }

        val top = (list[0] as Number).toInt()

        // Aynı değerden birden fazla varsa hepsini temizle (Tekilleştirme)
        while (list.isNotEmpty() && (list[0] as Number).toInt() == top) {
            list[0] = list.last() // Son elemanı başa getir

            list.removeAt(list.size - 1) // Son elemanı sil

            val size = list.size
            val halfSize = size.ushr(1)

            var i = 0
            // Indices below size / 2 always have child rightIdx (2i + 1); leftIdx (2i + 2) is read
            // only when in range.
            while (i < halfSize) {
                val leftIdx = (i + 1) * 2
                val rightIdx = leftIdx - 1

                val current = (list[i] as Number).toInt()
                val left = (list[rightIdx] as Number).toInt()

                val swapVal: Int
                val swapIdx: Int

                if (leftIdx < size) {
                    val right = (list[leftIdx] as Number).toInt()

                    // Ties go to rightIdx; sifting stops once current is at least the larger
                    // child.
                    if (right > left) {
                        if (right <= current) break
                        swapVal = right
                        swapIdx = leftIdx
                    } else {
                        if (left <= current) break
                        swapVal = left
                        swapIdx = rightIdx
                    }
                } else {
                    if (left <= current) break
                    swapVal = left
                    swapIdx = rightIdx
                }

                list[i] = swapVal
                list[swapIdx] = current
                i = swapIdx
            }
        }
        return top
    }
    fun clearState() {
    }
    // When loadState is 1 a ready state is returned; otherwise a handler is registered and the
    // pending state returned.
    fun emojiLoadState(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        val state: State<Boolean>
        // Each call makes a new state whose value reflects only whether loadState is 1 at call
        // time.
        if (emojiCompat.loadState == 1) {
            state = mutableStateOf(true)
        } else {
            // Henüz yüklenmediyse başlatma geri çağrısı kaydedilir
            val currentState = mutableStateOf(false, structuralEqualityPolicy())
            state = currentState
        }
        return state
    }
}
