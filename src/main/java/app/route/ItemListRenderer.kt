package app.route

import androidx.compose.foundation.layout.c_2

class ItemListRenderer(
    val items: List<PopularRoute>,
) : D2.g_2 {
    override fun f(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val itemIndex = (index as Number).toInt()
        val composerImpl = composer as P.p
        val changedFlags = (changed as Number).toInt()
        // Skip when the index is unchanged and the composer allows skipping
        val dirty = if ((changedFlags and 0x30) == 0) {
            // Puts 32 in the dirty flags when e(itemIndex) returns true, and 16 otherwise.
            changedFlags or (if (composerImpl.e(itemIndex)) 32 else 16)
        } else {
            changedFlags
        }
        // 0x91 masks bits 0x80, 0x10 and 0x01. The item is skipped only when the result is exactly
        // 144 and A() allows it.
        if ((dirty and 0x91) == 144 && composerImpl.A()) {
            composerImpl.O()
        } else {
            // An index outside items throws IndexOutOfBoundsException.
            val item = items[itemIndex]
            M.p0_2.d(
                c_2.m(170), null, null, null,
                X.g_2.b(1025815031, ElevatedCardContent2(3, item), composerImpl), composerImpl, 24582, 14,
            )
        }
        return Unit
    }
}
