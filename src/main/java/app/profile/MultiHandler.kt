package app.profile

import B0.h1
import F.X_2
import F.Y_2
import F.o0_2
import J.N_2
import P.O0_2
import P.T_2
import android.os.Build
import android.os.Parcel
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import androidx.profileinstaller.ProfileInstallReceiver
import com.alperasci.actiscope.Kayit.KayitHizmeti
import com.google.android.gms.location.LocationResult
import i0.O_2
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.locks.ReadWriteLock
import app.recording.LocationUpdateCallback
import app.recording.RecordingSession

/**
 * Behavior is chosen by switchingField, and target must be the type each method casts it to; a
 * mismatched pair fails with ClassCastException on first use.
 */
class MultiHandler @JvmOverloads constructor(
    @JvmField val switchingField: Int,
    @JvmField var target: Any? = when (switchingField) {
        8 -> {
            // The argument passed depends on whether the device runs API level 28 or higher.
            if (Build.VERSION.SDK_INT >= 28) W1.g_2(9) else W1.g_2(10)
        }
        9 -> {
            ArrayList<Any>()
        }
        12 -> {
            SparseArray<Any>(10)
        }
        13 -> {
            r.F_2.a
            r.z_2()
        }
        else -> {
            null
        }
    }
) : D1.e_2, X_2, O_2, k.K, Y1.h_2, j.n_2, k.l_2 {
    override fun j() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
    override fun d(size: Long, layoutDirection: V0.k_2, density: V0.b_2): i0.H_2 {
        return i0.E_2(target as i0.i_2)
    }
    override fun a(item: j.i_2?, flag: Boolean) {
        // Items of type j.s_2 get c(false) before the callback is told; without a callback only
        // that step runs.
        if (item is j.s_2) {
            item.v.j().c(false)
        }
        val callback = (target as k.i_2).i
        if (callback != null) {
            callback.a(item, flag)
        }
    }
    override fun i(s: j.s_2?): Boolean {
        if (s == null) return false
        val callback = (target as k.i_2).i
        return if (callback != null) callback.i(s) else false
    }
    override fun f(callback: LocationUpdateCallback) {
        val m = this.switchingField
        when (m) {
            25 -> {
                val locationResult = target as LocationResult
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
                            // Locations without an accuracy report 0 rather than being skipped.
                            val acc: Float = if (konum.hasAccuracy()) konum.accuracy else 0.0f

                            // Layout is lat, lon, accuracy, time; the time is the wall clock at
                            // delivery, not the time of the fix.
                            val yeniKonum = doubleArrayOf(
                                lat,
                                lon,
                                acc.toDouble(),
                                System.currentTimeMillis().toDouble()
                            )
                            val viewModel = callback.owner as RecordingSession
                            viewModel.locationState.setValue(yeniKonum)

                            // Arayüzü haberdar et
                            val listener = viewModel.onLocationUpdate
                            // The listener runs once per location, after the state value has been
                            // set.
                            listener?.invoke()
                        }
                    }
                }
            }
            else -> {
                val owner = (target as j2.f_2).b
                // Flag b is cleared and c read under the owner's lock; the follow-up call runs
                // outside it.
                val noInternet = synchronized(owner) {
                    owner.b = false
                    (owner.c as Y1.i_2).c as Y1.g_2?
                }
                if (noInternet != null) {
                    (owner.d as j2.a_2).b(noInternet, 2441)
                }
            }
        }
    }
    // Each key holds either one value or an r.C_2 set; a second, non-identical value turns the
    // entry into a set.
    fun putValue(key: Any?, value: Any?) {
        val mapObj = target as r.z_2
        // Önce nesne anahtarını buluyoruz
        val index = mapObj.d(key)
        var isNew = index < 0
        val old: Any? = if (isNew) null else mapObj.c[index]

        var finalValue: Any?

        if (isNew) {
            finalValue = value
        } else if (old == null) {
            finalValue = value
        } else if (old is r.C_2) {
            // Eğer kümeyse direkt ekle
            old.a(value)
            finalValue = old
        } else if (old === value) {
            // Aynı nesneyse olduğu gibi bırak
            finalValue = old
        } else {
            // Değerler farklıysa kümeye çevir
            val temp = r.C_2()
            temp.a(old)
            temp.a(value)
            finalValue = temp
        }

        if (isNew) {
            // A negative index is the bitwise inverse of the free slot, e.g. -5 gives slot 4.
            val i = index.inv()
            mapObj.b[i] = key
            mapObj.c[i] = finalValue
        } else {
            mapObj.c[index] = finalValue
        }
    }
    fun sendParcelable(client: Any?, completion: Any?) {
        val b2Media = client as b2.d_2
        val callback = completion as o2.c_2
        val remote = b2Media.q() as b2.a_2
        val data = Parcel.obtain()
        data.writeInterfaceToken(remote.c)
        h2.c_2.a
        val parcelable = target as Z1.j_2?
        if (parcelable == null) {
            data.writeInt(0)
        } else {
            // The leading 1 or 0 tells the reader whether a parcelable follows.
            data.writeInt(1)
            parcelable.writeToParcel(data, 0)
        }
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is needed; data is recycled even
            // if transact throws.
            remote.b.transact(1, data, null, 1)
        } finally {
            data.recycle()
        }
        // The completion is only signalled if transact returned without throwing.
        callback.a.c(null)
    }
    // Returns true only if value was found; a set left empty, or a single matching value, removes
    // the whole key.
    fun removeValue(key: Any?, value: Any?): Boolean {
        val mapData = target as r.z_2
        val result = mapData.e(key)

        if (result == null) {
            return false
        }

        // Eğer sonuç bir çoklu değer kümesiyse
        val isRemoved = if (result is r.C_2) {
            val wasRemoved = result.j(value)
            if (wasRemoved && result.g()) {
                mapData.g(key)
            }
            wasRemoved
        } else {
            // Tek değer eşitse sil
            if (result == value) {
                // Single values are matched with equals here, while putValue compares by identity.
                mapData.g(key)
                true
            } else {
                false
            }
        }
        return isRemoved
    }
    fun removeScope(scope: Any?) {
        val mapManager = target as r.z_2
        val bitMetaData = mapManager.a
        // Each metadata word holds 8 one-byte slot states; the last word is not scanned, and j
        // indexes the final group that is.
        val j = bitMetaData.size - 2

        if (j < 0) return

        for (i in 0..j) {
            var n = bitMetaData[i]
            // Grupta dolu yuva varsa içeriği tara
            if (((n.inv() shl 7) and n and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {

                // Son grupta ise 8 yerine kalan yuva sayısını al
                val characterLimit = (8 - ((i - j)).inv().ushr(31))

                // characterLimit is 8 for every group before j and 7 for group j: (i - j).inv() is
                // negative only when i == j, so its top bit becomes 1 there.
                for (k in 0 until characterLimit) {
                    // Yuva doluysa (üst bit sıfırsa) içeriği kontrol et
                    if ((n and 255L) < 128L) {
                        val targetIndex = (i shl 3) + k
                        val entryValue: Any? = mapManager.c[targetIndex]

                        // A set entry is dropped only once removing scope leaves it empty; a
                        // single entry only when it is the same instance.
                        val shouldRemove = if (entryValue is r.C_2) {
                            entryValue.j(scope)
                            entryValue.g()
                        } else {
                            entryValue === scope
                        }

                        if (shouldRemove) {
                            mapManager.h(targetIndex)
                        }
                    }
                    n = n shr 8
                }

                // Fewer than 8 slots means this was the final group, so the scan ends.
                if (characterLimit != 8) return
            }
            if (i == j) return
        }
    }
    fun writeByteValue(b: Byte) {
        (target as Parcel).writeByte(b)
    }
    fun writeFloatValue(f: Float) {
        (target as Parcel).writeFloat(f)
    }
    // Önce birim türü baytı (0 belirsiz, 1 sp, 2 em), belirsiz değilse değer yazılır
    fun writeTextUnit(value: Long) {
        // Types 0, 2^32 and 2^33 map to codes 0, 1 and 2.
        val type = V0.m_2.b(value)
        val unspecified = V0.n_2.a(type, 0L)
        var code = 0
        if (!unspecified) {
            if (V0.n_2.a(type, 4294967296L)) {
                code = 1
            } else if (V0.n_2.a(type, 8589934592L)) {
                code = 2
            }
        }
        writeByteValue(code.toByte())
        // The float is written whenever the type is nonzero, even if code stayed 0.
        if (!V0.n_2.a(V0.m_2.b(value), 0L)) {
            writeFloatValue(V0.m_2.c(value))
        }
    }
    // Cancels only callbacks posted with launcher as token.
    override fun g(launcher: j.i_2?, ancestor: j.j_2?) {
        (target as j.f_2).j_3.removeCallbacksAndMessages(launcher)
    }
    override fun h(item: j.i_2?, ancestor: j.j_2?) {
        // All pending callbacks are cleared before the new one is posted, so at most one stays
        // scheduled.
        val handler = target as j.f_2

        // 1. Tüm bekleyen planlı işlemleri temizle
        handler.j_3.removeCallbacksAndMessages(null)

        // 2. Gelen öğenin listedeki yerini bul
        val listItems = handler.l // Listenin kendisi
        val currentIndex = listItems.indexOfFirst { (it as j.e_2).b === item }

        if (currentIndex == -1) {
            // Öğe bulunamıyorsa işlemi iptal et
            return
        }

        val nextTarget: j.e_2?
        if (currentIndex + 1 < listItems.size) {
            nextTarget = listItems[currentIndex + 1] as j.e_2
        } else {
            nextTarget = null
        }
        // The callback gets the following entry, or null for the last item; item is the token g()
        // cancels by, and uptime keeps the delay unaffected by wall-clock changes.
        val callback = j.d_2(this, nextTarget, ancestor, item)
        val delay = 200L
        val futureTime = SystemClock.uptimeMillis() + delay
        handler.j_3.postAtTime(callback, item, futureTime)
    }
    // Shift+Ctrl is tested before Ctrl or Shift alone, and Alt applies only when neither is held;
    // 0 means unmapped and falls through to target.
    override fun b(event: KeyEvent): Int {
        val result = if (event.isShiftPressed && event.isCtrlPressed) {
            val mainIkon = Z0.e_2.e(event.keyCode)
            if (s0.b_2.a(mainIkon, o0_2.i)) 35
            else if (s0.b_2.a(mainIkon, o0_2.j)) 36
            else if (s0.b_2.a(mainIkon, o0_2.k)) 38
            else if (s0.b_2.a(mainIkon, o0_2.l)) 37
            else 0
        } else if (event.isCtrlPressed) {
            val mainIkon = Z0.e_2.e(event.keyCode)
            if (s0.b_2.a(mainIkon, o0_2.i)) 4
            else if (s0.b_2.a(mainIkon, o0_2.j)) 3
            else if (s0.b_2.a(mainIkon, o0_2.k)) 6
            else if (s0.b_2.a(mainIkon, o0_2.l)) 5
            else if (s0.b_2.a(mainIkon, o0_2.c)) 20
            else if (s0.b_2.a(mainIkon, o0_2.t)) 23
            else if (s0.b_2.a(mainIkon, o0_2.s)) 22
            else if (s0.b_2.a(mainIkon, o0_2.h)) 43
            else 0
        } else if (event.isShiftPressed) {
            val mainIkon = Z0.e_2.e(event.keyCode)
            if (s0.b_2.a(mainIkon, o0_2.o)) 41
            else if (s0.b_2.a(mainIkon, o0_2.p)) 42
            else 0
        } else if (event.isAltPressed) {
            val mainIkon = Z0.e_2.e(event.keyCode)
            if (s0.b_2.a(mainIkon, o0_2.s)) 24
            else if (s0.b_2.a(mainIkon, o0_2.t)) 25
            else 0
        } else {
            0
        }
        if (result != 0) return result
        return (target as Y_2).b(event)
    }
    override fun c(resultCode: Int, data: Serializable?) {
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

        // Only codes 6 to 8 expect data to be a Throwable and log it as an error; unnamed codes
        // such as 9 log an empty message.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", code, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", code)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }
    constructor(kind: Int, fallback: Boolean) : this(kind, null)
    constructor(instance: Y1.k_2, proc: Y1.g_2) : this(18, instance)

    // The list is a binary heap with the largest value at index 0. A value equal to the first or
    // last element is skipped; duplicates elsewhere can still be added.
    fun pushSorted(value: Int) {
        val list = target as MutableList<Any>
        if (list.isNotEmpty()) {
            val first = (list[0] as Number).toInt()
            val last = (list[list.size - 1] as Number).toInt()
            if (first == value || last == value) return
        }

        var i = list.size
        list.add(value)

        // Yığına ekleme (yukarı kaydırma)
        while (i > 0) {
            // Ebeveyn indeksini bul: (index + 1) / 2 - 1
            val parentIdx = ((i + 1).ushr(1)) - 1
            // The parent of i is (i + 1) / 2 - 1, e.g. 3 gives 1 and 4 gives 1.
            val pValue = (list[parentIdx] as Number).toInt()

            if (value <= pValue) break // Yer doğruysa dur

            // The parent moves down instead of swapping; value is written once at its final slot.
            list[i] = pValue
            i = parentIdx
        }
        list[i] = value
    }
    // Returns the top, the largest value, and removes every copy of it; e.g. [5, 5, 3] returns 5
    // and leaves [3]. An empty list throws NullPointerException.
    fun popMin(): Int {
        val list = target as MutableList<Any>
        if (list.size <= 0) {
            P.d_2.v("Set is empty")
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
            // Indexes below size / 2 always have a child at 2i + 1; leftIdx is 2i + 2 and may be
            // past the end.
            while (i < halfSize) {
                val leftIdx = (i + 1) * 2
                val rightIdx = leftIdx - 1

                val current = (list[i] as Number).toInt()
                val left = (list[rightIdx] as Number).toInt()

                val swapVal: Int
                val swapIdx: Int

                if (leftIdx < size) {
                    val right = (list[leftIdx] as Number).toInt()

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
    // When composer.b() is 1 a ready state is returned; otherwise a handler is registered and the
    // pending state returned.
    fun createRequestBuilder(): O0_2 {
        val composer = w1.h_2.a()
        val state: O0_2
        if (composer.b() == 1) {
            state = R0.j_2(true)
        } else {
            // Henüz yüklenmediyse başlatma geri çağrısı kaydedilir
            val currentState = P.d_2.K(false, T_2.j)
            val handler = R0.f_2(currentState, this)
            (composer.a as ReadWriteLock).writeLock().lock()
            // Unlock sits in finally so a throw cannot leave the write lock held.
            try {
                // If c is already 1 or 2 the handler is posted with that state instead of being
                // added to b.
                if (composer.c != 1 && composer.c != 2) {
                    composer.b.add(handler)
                } else {
                    val mainHandler = composer.d
                    val loadState = composer.c
                    val list = Arrays.asList(handler)
                    mainHandler.post(Y1.p(list, loadState, null))
                }
            } finally {
                (composer.a as ReadWriteLock).writeLock().unlock()
            }
            state = currentState
        }
        return state
    }
    fun updateSelection(value: P0.y_2, position: Long, isStartHandle: Boolean, adjustment: h1) {
        val handleState = if (J0.J_2.b(N_2.a(target as N_2, value, position, isStartHandle, false, adjustment, false))) F.T_2.Cursor else F.T_2.Selection
        (target as N_2).n(handleState)
    }
}
