/*
 * Holds two untyped slots, first and second, whose meaning depends on the constructor used, and
 * tag records which one was used. Each method casts the slots to the types one constructor stored,
 * so a holder must be used only through the methods that match how it was built. The roles include
 * SQL query text with arguments, a break iterator over text for segment lookup, a depth-ordered
 * node set or a lookahead/main pair of such sets, and a name=value string builder. Others are an
 * image view attribute loader, a lazily fetched input method manager, and synchronized maps of
 * pending tasks.
 */
package app.ui

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.work.impl.WorkDatabase_Impl
import androidx.compose.runtime.collection.MutableVector
import androidx.appcompat.widget.TintTypedArray
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.core.widget.ImageViewCompat
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.LayoutInfo
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.appcompat.R
import android.text.SegmentFinder
import java.text.BreakIterator as WordIterator
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import androidx.appcompat.widget.DrawableUtils
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.text.BreakIterator
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Objects
import java.util.WeakHashMap
import android.content.Context
import androidx.compose.runtime.State
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

private typealias SortedNodeSet = java.util.TreeSet<LayoutInfo>

/** DepthSortedSet's order: shallower nodes first, then by hash (LayoutNode.depth is internal). */
private val depthComparator = Comparator<LayoutInfo> { a, b ->
    val depthDiff = depthOf(a).compareTo(depthOf(b))
    // Ties on depth fall back to hashCode, and a TreeSet treats a comparison of 0 as equal. So two
    // nodes at one depth with the same hash take a single entry.
    if (depthDiff != 0) depthDiff else a.hashCode().compareTo(b.hashCode())
}

/**
 * Counts ancestors by following parentInfo until it is null: a root gives 0 and its child gives 1,
 * so a root sorts before its children.
 */
private fun depthOf(node: LayoutInfo): Int = generateSequence(node.parentInfo) { it.parentInfo }.count()

class TaggedHolder : SupportSQLiteQuery, SegmentFinder, OnCompleteListener<Any?> {

    // Only toString reads tag; every other method depends on the caller picking a holder built for
    // it.
    @JvmField
    var tag: Int
    // first and second are cast by each method to whatever its matching constructor stored.
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    // The Boolean only tells this overload apart from the others; its value is ignored.
    constructor(tag: Int, first: Any?, second: Any?, unused: Boolean) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    constructor(tag: Int, unused: Boolean) {
        this.tag = tag
    }

    constructor(second: Any?, tag: Int, first: Any?) {
        this.tag = tag
        this.second = second
        this.first = first
    }

    // Tag 22: first is the owner whose simple class name toString prints, and second is the list
    // that addField fills.
    constructor(owner: Any?) {
        tag = 22
        first = owner
        second = ArrayList<Any?>()
    }

    // Tag 3: first wraps the policy in snapshot state with structural equality, so reads through
    // layoutSpec are tracked by snapshot observers.
    constructor(node: LayoutInfo, spec: MeasurePolicy) {
        tag = 3
        second = node
        first = mutableStateOf(spec, structuralEqualityPolicy())
    }

    // Tag 9: with null args, argCount is 0.
    constructor(sql: String, args: Array<Any?>?) {
        tag = 9
        second = sql
        first = args
    }

    /**
     * Tag 1 falls into the else branch, giving a SortedNodeSet ordered by depthComparator. Tag
     * 2 pairs two such holders: second holds the lookahead set and first the main set.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            2 -> {
                second = TaggedHolder(1)
                first = TaggedHolder(1)
            }
            5 -> {
                second = MutableVector<LayoutInfo>(16)
            }
            7 -> {
                second = MutableVector<Reference<*>>(16)
                first = ReferenceQueue<Any?>()
            }
            10 -> {
                second = LinkedHashMap<Any?, Any?>()
                first = LinkedHashMap<Any?, Any?>()
            }
            // Both maps are synchronized wrappers, which lets failPending lock each map itself
            // while it copies it.
            19 -> {
                second = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                first = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            23 -> {
                val instance = GoogleApiAvailability.getInstance()
                second = SparseIntArray()
                first = instance
            }
            else -> {
                // LazyThreadSafetyMode.NONE creates the map on first access without locking.
                first = lazy(LazyThreadSafetyMode.NONE) { mutableMapOf<LayoutInfo, Int>() }
                val comparator = depthComparator
                second = SortedNodeSet(comparator)
            }
        }
    }

    constructor(database: WorkDatabase_Impl) {
        tag = 24
        second = database
        // The identity-backed set compares members by reference, not by equals.
        val set = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
        first = set
    }

    constructor(sql: String) : this(sql, null)

    constructor(view: ImageView) {
        tag = 27
        second = view
    }

    constructor(view: View) {
        tag = 0
        second = view
        // The manager is looked up on the first inputMethodManager call, with no locking.
        first = lazy(LazyThreadSafetyMode.NONE) { view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    }

    override fun bindTo(program: SupportSQLiteProgram) {
        SimpleSQLiteQuery.bind(program, first as Array<Any?>?)
    }

    // first must be a holder whose first slot is a map keyed by TaskCompletionSource. The finished
    // task's source, held in second, is dropped from it.
    override fun onComplete(task: Task<Any?>) {
        ((first as TaggedHolder).first as MutableMap<Any?, Any?>).remove(second as TaskCompletionSource<Any?>?)
    }

    // first is the break iterator and second the text. Moves back past boundaries whose own
    // character is whitespace and returns -1 when preceding runs out.
    override fun previousEndBoundary(offset: Int): Int {
        var current = offset
        do {
            val iterator = first as WordIterator
            current = iterator.preceding(current)
            if (current == -1) {
                return -1
            }
        } while (Character.isWhitespace((second as CharSequence)[current]))
        return current
    }

    // Skips boundaries that follow whitespace. If the boundaries of "ab cd" are 0, 2, 3 and 5,
    // offset 2 gives 3, skipped because text[2] is a space, then 5.
    override fun nextEndBoundary(offset: Int): Int {
        var current = offset
        do {
            val iterator = first as WordIterator
            current = iterator.following(current)
            if (current == -1) {
                return -1
            }
        } while (Character.isWhitespace((second as CharSequence)[current - 1]))
        return current
    }

    override val sql: String get() = second as String

    override val argCount: Int get() = (first as Array<Any?>?)?.size ?: 0

    // With boundaries 0, 2, 3 and 5 in "ab cd", offset 0 gives 2 (a space, skipped) and then 3.
    // Offset 3 reaches 5, the text length, and returns -1.
    override fun nextStartBoundary(offset: Int): Int {
        var current = offset
        while (true) {
            val iterator = first as WordIterator
            current = iterator.following(current)
            if (current == -1) {
                return -1
            }
            val text = second as CharSequence
            if (current == text.length) {
                break
            }
            if (!Character.isWhitespace(text[current])) {
                return current
            }
        }
        return -1
    }

    // Skips boundaries preceded by whitespace, and returns -1 once the boundary is 0 or preceding
    // runs out.
    override fun previousStartBoundary(offset: Int): Int {
        var current = offset
        do {
            val iterator = first as WordIterator
            current = iterator.preceding(current)
            if (current == -1 || current == 0) {
                return -1
            }
        } while (Character.isWhitespace((second as CharSequence)[current - 1]))
        return current
    }

    // Unattached nodes are rejected with IllegalStateException from error before the set is
    // touched.
    fun add(node: LayoutInfo) {
        if (!node.isAttached) {
            error("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        (second as SortedNodeSet).add(node)
    }

    // Tag 2 holder: a lookahead node enters both sets, while a main-pass node enters the main set
    // only if the lookahead set lacks it.
    fun addForPass(node: LayoutInfo, lookahead: Boolean) {
        val values = first as TaggedHolder
        val field = second as TaggedHolder
        if (lookahead) {
            field.add(node)
            values.add(node)
        } else if (!(field.second as SortedNodeSet).contains(node)) {
            values.add(node)
        }
    }

    // addField("id", 5) stores "id=5"; a null value gives "id=null".
    fun addField(name: String, value: Any?) {
        val entry = name + "=" + value
        (second as ArrayList<Any?>).add(entry)
    }

    // The lookahead pass checks only the lookahead set, and the main pass accepts a node found in
    // either set.
    fun containsForPass(node: LayoutInfo, lookahead: Boolean): Boolean {
        var contains = ((second as TaggedHolder).second as SortedNodeSet).contains(node)
        if (!lookahead) {
            contains = contains || ((first as TaggedHolder).second as SortedNodeSet).contains(node)
        }
        return contains
    }

    fun inputMethodManager(): InputMethodManager = (first as Lazy<*>).value as InputMethodManager

    fun layoutSpec(): MeasurePolicy = (first as State<*>).value as MeasurePolicy

    // True when either of the two sets holds a node.
    fun isNotEmpty(): Boolean =
        !(((first as TaggedHolder).second as SortedNodeSet).isEmpty() && ((second as TaggedHolder).second as SortedNodeSet).isEmpty())

    // For tag 22, an owner of class Foo with entries "id=5" and "x=1" prints "Foo{id=5, x=1}", and
    // an empty list gives "Foo{}".
    override fun toString(): String {
        when (tag) {
            1 -> return (second as SortedNodeSet).toString()
            22 -> {
                val builder = StringBuilder(100)
                builder.append(first!!.javaClass.simpleName)
                builder.append('{')
                val items = second as ArrayList<*>
                val size = items.size
                for (index in 0 until size) {
                    builder.append(items[index] as String?)
                    if (index < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    // Tag 27: index 1 is read as a resource id (-1 when absent) only if the view has no drawable
    // yet. Indices 2 and 3 apply tint list and tint mode only when present.
    fun loadFromAttributes(defStyleAttr: Int) {
        val view = second as ImageView
        val attributes = TintTypedArray.obtainStyledAttributes(view.context, null, R.styleable.AppCompatImageView, defStyleAttr, 0)
        var drawable: Drawable?
        try {
            drawable = view.drawable
        } catch (e: Throwable) {
            attributes.recycle()
            throw e
        }
        val array = attributes
        // Every failure path recycles the array before rethrowing, and the normal path recycles it
        // once at the end.
        try {
            if (drawable == null) {
                val resourceId = array.getResourceId(1, -1)
                if (resourceId != -1) {
                    drawable = AppCompatResources.getDrawable(view.context, resourceId)
                    if (drawable != null) {
                        view.setImageDrawable(drawable)
                    }
                }
            }
            if (array.hasValue(2)) {
                ImageViewCompat.setImageTintList(view, attributes.getColorStateList(2))
            }
            if (array.hasValue(3)) {
                ImageViewCompat.setImageTintMode(view, DrawableUtils.parseTintMode(array.getInt(3, -1), null))
            }
        } catch (e: Throwable) {
            attributes.recycle()
            throw e
        }
        attributes.recycle()
    }

    // Returns whether the node was present; unattached nodes fail as in add.
    fun remove(node: LayoutInfo): Boolean {
        if (!node.isAttached) {
            error("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        return (second as SortedNodeSet).remove(node)
    }

    fun failPending(all: Boolean, status: Status) {
        // Each map is copied under its own lock, so the loops below iterate snapshots without
        // holding either lock.
        val pending = synchronized(second as Map<*, *>) {
            HashMap(second as Map<Any?, Any?>)
        }
        val tasks = synchronized(first as Map<*, *>) {
            HashMap(first as Map<Any?, Any?>)
        }
        for (entry in pending.entries) {
            if (all || entry.value as Boolean) {
                // Entries of this map cannot be completed here.
                entry.key!!.javaClass
                throw ClassCastException()
            }
        }
        // When all is false, only tasks whose value is true are failed, and each of them gets an
        // ApiException carrying the given status.
        for (entry in tasks.entries) {
            if (!all && !(entry.value as Boolean)) {
                continue
            }
            (entry.key as TaskCompletionSource<Any?>).trySetException(ApiException(status))
        }
    }
}
