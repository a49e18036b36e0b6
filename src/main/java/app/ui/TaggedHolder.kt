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
import app.area.ScrollArea
import app.area.ScrollBlock
import app.binder.BinderProxy
import app.cache.EntryCache
import app.callbacks.LocationCallbackInterface
import app.callbacks.LocationCallbackProxy
import app.collections.ItemVector
import app.compat.FontCallback
import app.compat.TintAttributes
import app.core.IndexedFunction
import app.core.NodeOwner
import app.coroutines.TaggedRunnable
import app.edit.EditBuffer
import app.edit.EditCommand
import app.edit.EditorValue
import app.fonts.FailureNotifier
import app.fonts.FontResult
import app.functions.Callable2
import app.gesture.InputPriority
import app.helpers.Helpers
import app.imageview.ImageViewTint
import app.iter.CollectionHelpers
import app.lang.LazyValue
import app.lang.UnitValue
import app.layout.LayoutSpec
import app.listeners.ListenerCall
import app.listeners.ListenerHolder
import app.listeners.ListenerKey
import app.location.CallbackTransport
import app.location.FusedCallbackInterface
import app.location.FusedCallbackProxy
import app.location.InternalRequest
import app.location.LocationClient
import app.location.LocationService
import app.location.ParcelHelper
import app.location.ResultCallback
import app.location.StatusCallback
import app.modifier.ModifierNode
import app.motion.ScrollCallback
import app.node.DelegatingNode
import app.node.DepthComparator
import app.node.NodeAction
import app.node.NodeDefaults
import app.node.NodeUtils
import app.node.PositionedNode
import app.node.SortedNodeSet
import app.node.TreeNode
import app.ops.Operation
import app.ops.OperationScope
import app.parcel.ParcelWriter
import app.refs.ListenerRef
import app.res.ResourceLoader
import app.runtime.Policies
import app.runtime.StateFactory
import app.runtime.ValueState
import app.scroll.ScrollAction
import app.scroll.ScrollContinuation
import app.scroll.ScrollHandler
import app.sql.SqlProgram
import app.sql.SqlQuery
import app.styleable.StyleableIds
import app.suspend.Suspension
import app.tasks.CompletionListener
import app.tasks.PendingTask
import app.tasks.TaskSource
import app.text.BoundaryFinder
import app.text.WordIterator
import app.textrange.AnnotatedText
import app.textrange.TextRangeValue
import app.util.ButtonIcons
import app.util.FeatureInfo
import app.actiscope.util.SessionUtils
import app.util2.ApiError
import app.util2.ContextHelper
import app.widget.DrawableHelper
import app.widget.DrawableTinter
import app.widget.TintSpec
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.text.BreakIterator
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Objects
import java.util.WeakHashMap

/**
 * One class holds several unrelated helpers. The tag set by each constructor decides what first
 * and second hold, so methods cast them to whatever that use expects. A method called on a holder
 * built for another use fails with ClassCastException.
 */
class TaggedHolder : SqlQuery, BoundaryFinder, ScrollHandler, Operation, CompletionListener {

    @JvmField
    var tag: Int
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    constructor(tag: Int, first: Any?, second: Any?, unused: Boolean) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    constructor(tag: Int, unused: Boolean) {
        this.tag = tag
    }

    constructor(call: ListenerCall, holder: ListenerHolder, unused: Int) {
        tag = 20
        first = call
        second = holder
    }

    constructor(second: Any?, tag: Int, first: Any?) {
        this.tag = tag
        this.second = second
        this.first = first
    }

    constructor(owner: Any?) {
        tag = 22
        first = owner
        second = ArrayList<Any?>()
    }

    constructor(sql: String, helper: ContextHelper, icons: ButtonIcons) {
        tag = 16
        first = sql
        second = helper
    }

    constructor(node: TreeNode, spec: LayoutSpec) {
        tag = 3
        second = node
        first = StateFactory.stateOf(spec, Policies.defaultPolicy)
    }

    /**
     * The SQL goes in second and the bind arguments in first. A null args value means nothing is
     * bound.
     */
    constructor(sql: String, args: Array<Any?>?) {
        tag = 9
        second = sql
        first = args
    }

    /**
     * Tag 1 falls into the else branch, giving a SortedNodeSet ordered by DepthComparator(1). Tag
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
                second = ItemVector(arrayOfNulls<TreeNode>(16))
            }
            7 -> {
                second = ItemVector(arrayOfNulls<Reference<*>>(16))
                first = ReferenceQueue<Any?>()
            }
            10 -> {
                second = LinkedHashMap<Any?, Any?>()
                first = LinkedHashMap<Any?, Any?>()
            }
            13 -> {
                second = ButtonIcons(11)
                first = EntryCache()
            }
            19 -> {
                second = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                first = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            23 -> {
                val instance = SessionUtils.instance
                second = SparseIntArray()
                first = instance
            }
            else -> {
                first = ContextHelper.lazy(NodeDefaults.mapFactory)
                val comparator = DepthComparator(1)
                second = SortedNodeSet(comparator)
            }
        }
    }

    /**
     * The identity-based set compares members by reference, so objects that are equal but distinct
     * are kept separately.
     */
    constructor(database: WorkDatabase_Impl) {
        tag = 24
        second = database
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
        first = ContextHelper.lazy(NodeAction(14, this))
    }

    constructor(owner: NodeOwner) {
        tag = 6
        second = owner
        first = LinkedHashMap<Any?, Any?>()
    }

    constructor(area: ScrollArea) {
        tag = 12
        first = area
        second = ScrollCallback(1, area)
    }

    companion object {
        // Notifies position-aware modifier nodes of this node, then recurses into its children.
        @JvmStatic
        fun dispatchOnPositioned(node: TreeNode) {
            val delegate = node.layoutState
            val stage = delegate.stage
            var index = 0
            // Only nodes at layout stage 5 that have no measure or layout pending, are not
            // deactivated and are placed get their modifiers notified. Children below are visited
            // either way.
            if (stage == 5 && !delegate.measurePending && !delegate.layoutPending && !node.isDeactivated && node.isPlaced()) {
                val head = node.nodes.head as ModifierNode
                // The head's childKinds is a summary of the chain. If it lacks bit 0x100, no node
                // in the chain needs the callback, so the whole walk is skipped.
                if ((head.childKinds and 0x100) != 0) {
                    var current: ModifierNode? = head
                    while (current != null) {
                        if ((current.kinds and 0x100) != 0) {
                            var pending: ModifierNode? = current
                            var stack: ItemVector? = null
                            // This walks delegates depth-first. A single matching delegate is
                            // followed through pending alone, and the stack is only allocated once
                            // a node has two or more.
                            while (pending != null) {
                                if (pending is PositionedNode) {
                                    pending.onPositioned(NodeUtils.requireCoordinator(pending, 256))
                                } else if ((pending.kinds and 0x100) != 0 && pending is DelegatingNode) {
                                    var delegateNode: ModifierNode? = pending.delegate
                                    var count = 0
                                    while (delegateNode != null) {
                                        if ((delegateNode.kinds and 0x100) != 0) {
                                            if (++count == 1) {
                                                pending = delegateNode
                                            } else {
                                                if (stack == null) {
                                                    stack = ItemVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (pending != null) {
                                                    stack.add(pending)
                                                    pending = null
                                                }
                                                stack.add(delegateNode)
                                            }
                                        }
                                        delegateNode = delegateNode.child
                                    }
                                    // With exactly one matching delegate, pending already points
                                    // at it, so the loop goes on without popping.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // This takes the next node saved on the stack, and the loop ends
                                // when it yields null.
                                pending = NodeUtils.pop(stack)
                            }
                        }
                        // Once no later node in the chain carries the bit, the rest of the chain
                        // is skipped.
                        if ((current.childKinds and 0x100) == 0) {
                            break
                        }
                        current = current.child
                    }
                }
            }
            // The flag is cleared even when this node's modifiers were skipped, and then the
            // recursion covers the whole subtree.
            node.needsPositionDispatch = false
            val children = node.childrenVector()
            val size = children.size
            if (size > 0) {
                val content = children.content
                do {
                    dispatchOnPositioned(content[index] as TreeNode)
                } while (++index < size)
            }
        }
    }

    override fun bindTo(program: SqlProgram) {
        Helpers.bind(program, first as Array<Any?>?)
    }

    /**
     * The finished source is removed from the task map of the holder in first, so a later
     * failPending on that holder no longer reaches it.
     */
    override fun onComplete(task: PendingTask) {
        ((first as TaggedHolder).first as MutableMap<Any?, Any?>).remove(second as TaskSource?)
    }

    /**
     * This steps back through break positions and skips any boundary whose character is
     * whitespace. It returns -1 when BreakIterator runs out. For "ab cd" at offset 5 it returns 3.
     */
    override fun previousEndBoundary(offset: Int): Int {
        var current = offset
        do {
            val iterator = first as WordIterator
            iterator.checkOffset(current)
            current = (iterator.iterator as BreakIterator).preceding(current)
            if (current == -1) {
                return -1
            }
        } while (Character.isWhitespace((second as CharSequence)[current]))
        return current
    }

    /**
     * This skips boundaries that come right after whitespace. For "ab cd" at offset 2, break 3
     * follows a space, so the result is 5.
     */
    override fun nextEndBoundary(offset: Int): Int {
        var current = offset
        do {
            val iterator = first as WordIterator
            iterator.checkOffset(current)
            current = (iterator.iterator as BreakIterator).following(current)
            if (current == -1) {
                return -1
            }
        } while (Character.isWhitespace((second as CharSequence)[current - 1]))
        return current
    }

    override fun sql(): String? = second as String?

    override fun apply(scope: OperationScope, value: Any?): Any? =
        (second as Callable2).invoke(scope, value)

    override fun perform(action: ScrollAction, continuation: ScrollContinuation): Any? {
        val priority = InputPriority.UserInput
        val block = ScrollBlock(this, action, null)
        val result = (first as ScrollArea).scroll(priority, block, continuation)
        // The suspension marker is passed up unchanged so the caller suspends, and any other
        // result becomes Unit.
        if (result === Suspension.COROUTINE_SUSPENDED) {
            return result
        }
        return UnitValue.instance
    }

    override fun nextStartBoundary(offset: Int): Int {
        var current = offset
        while (true) {
            val iterator = first as WordIterator
            iterator.checkOffset(current)
            current = (iterator.iterator as BreakIterator).following(current)
            if (current == -1) {
                return -1
            }
            val text = second as CharSequence
            // A break at the end of the text starts no word, so the result is -1.
            if (current == text.length) {
                break
            }
            if (!Character.isWhitespace(text[current])) {
                return current
            }
        }
        return -1
    }

    override fun previousStartBoundary(offset: Int): Int {
        var current = offset
        do {
            val iterator = first as WordIterator
            iterator.checkOffset(current)
            current = (iterator.iterator as BreakIterator).preceding(current)
            // Position 0 is reported as no boundary too, which keeps current - 1 in range below.
            if (current == -1 || current == 0) {
                return -1
            }
        } while (Character.isWhitespace((second as CharSequence)[current - 1]))
        return current
    }

    @Throws(RemoteException::class)
    fun requestUpdates(client: Any?, source: Any?) {
        val taskSource = source as TaskSource?
        val locationClient = client as LocationClient
        val listenerRef = second as ListenerRef
        val request = first as LocationRequest
        val holder = listenerRef.currentHolder()
        val key = holder.key as ListenerKey
        Objects.requireNonNull(key)
        val features = locationClient.features()
        val useCallbackApi: Boolean
        if (features != null) {
            var index = 0
            var match: FeatureInfo?
            while (true) {
                if (index >= features.size) {
                    match = null
                    break
                }
                match = features[index]
                if ("location_updates_with_callback" == match.name) {
                    break
                }
                index++
            }
            // The callback form is used only when the client reports the feature
            // "location_updates_with_callback" at version 1 or higher. If features are missing or
            // the feature is absent, the older transaction is used.
            useCallbackApi = match != null && match.version() >= 1L
        } else {
            useCallbackApi = false
        }
        val transports = locationClient.transports
        // The transports lock keeps the lookup and the put for one key together, so two calls for
        // the same listener cannot both create a transport.
        synchronized(transports) {
            val found = locationClient.transports.get(key) as CallbackTransport?
            var previous: CallbackTransport? = found
            var transport: CallbackTransport
            // On the older path, an existing transport for the key is reused. Its reference is
            // moved to the new holder, and the old holder's listener and key are cleared so it
            // stops delivering.
            if (found != null && !useCallbackApi) {
                val ref = found.listenerRef
                synchronized(ref) {
                    val current = ref.holder as ListenerHolder
                    if (current !== holder) {
                        current.listener = null
                        current.key = null
                        ref.holder = holder
                    }
                    transport = found
                    // A reused transport is not sent as a previous binder, which only happens on
                    // the callback path.
                    previous = null
                }
            } else {
                transport = CallbackTransport(listenerRef)
                locationClient.transports.put(key, transport)
            }
            if (useCallbackApi) {
                val service: BinderProxy = locationClient.service() as LocationService
                val identity = System.identityHashCode(key.listener)
                // The tag has the form "<type>@<identity hash of the listener>", and the same
                // listener object always gives the same tag.
                val listenerTag = key.type + "@" + identity
                val callback = StatusCallback(null, taskSource)
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.descriptor)
                ParcelHelper.marker
                parcel.writeInt(1)
                val start = ParcelWriter.beginObject(parcel, 20293)
                ParcelWriter.writeHeader(parcel, 1, 4)
                parcel.writeInt(2)
                ParcelWriter.writeBinder(parcel, 2, previous)
                ParcelWriter.writeBinder(parcel, 3, transport)
                ParcelWriter.writeString(parcel, 6, listenerTag)
                ParcelWriter.finishObject(parcel, start)
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                parcel.writeStrongBinder(callback)
                service.transact(parcel, 88)
            } else {
                val service: BinderProxy = locationClient.service() as LocationService
                val internalRequest = InternalRequest(request, null, false, false, false, false, Long.MAX_VALUE)
                val binder: IBinder = ResultCallback(taskSource, transport)
                val identity = System.identityHashCode(key.listener)
                val listenerTag = key.type + "@" + identity
                CallbackTransport.marker
                val local = transport.queryLocalInterface("com.google.android.gms.location.ILocationCallback")
                val callbackInterface: IInterface? = if (local is LocationCallbackInterface) {
                    local
                } else {
                    LocationCallbackProxy(transport, "com.google.android.gms.location.ILocationCallback", 1)
                }
                val fusedLocal = binder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback")
                val fusedInterface: IInterface? = if (fusedLocal is FusedCallbackInterface) {
                    fusedLocal
                } else {
                    FusedCallbackProxy(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback", 1)
                }
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.descriptor)
                ParcelHelper.marker
                parcel.writeInt(1)
                val start = ParcelWriter.beginObject(parcel, 20293)
                ParcelWriter.writeHeader(parcel, 1, 4)
                parcel.writeInt(1)
                ParcelWriter.writeParcelable(parcel, 2, internalRequest, 0)
                ParcelWriter.writeBinder(parcel, 5, callbackInterface?.asBinder())
                ParcelWriter.writeBinder(parcel, 6, fusedInterface?.asBinder())
                ParcelWriter.writeString(parcel, 8, listenerTag)
                ParcelWriter.finishObject(parcel, start)
                service.transact(parcel, 59)
            }
        }
    }

    /**
     * Only attached nodes may enter or leave the set, and any other node throws.
     */
    fun add(node: TreeNode) {
        if (!node.isAttached()) {
            ParcelWriter.illegalState("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        (second as SortedNodeSet).add(node)
    }

    /**
     * A lookahead add goes into both sets. A main add is skipped when the node is already waiting
     * in the lookahead set.
     */
    fun addForPass(node: TreeNode, lookahead: Boolean) {
        val values = first as TaggedHolder
        val field = second as TaggedHolder
        if (lookahead) {
            field.add(node)
            values.add(node)
        } else if (!(field.second as SortedNodeSet).contains(node)) {
            values.add(node)
        }
    }

    /**
     * Each field is stored as "name=value". toString then gives, for example, "Owner{x=3,
     * y=null}", using the owner's simple class name.
     */
    fun addField(name: String, value: Any?) {
        val entry = name + "=" + value
        (second as ArrayList<Any?>).add(entry)
    }

    /**
     * Commands are applied in list order to the same buffer. Any exception is wrapped with the
     * buffer's length, composition, selection and the list of commands.
     */
    fun applyCommands(commands: List<*>): EditorValue {
        var range: TextRangeValue? = null
        var command: EditCommand? = null
        try {
            val size = commands.size
            command = null
            for (index in 0 until size) {
                command = commands[index] as EditCommand
                command.applyTo(first as EditBuffer)
            }
        } catch (e: Exception) {
            val builder = StringBuilder()
            val length = (first as EditBuffer).text.length()
            val composition = (first as EditBuffer).composition().toString()
            val buffer = first as EditBuffer
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition +
                    ", selection=" + TextRangeValue.format(Helpers.packRange(buffer.selectionStart, buffer.selectionEnd)) + "):"
            )
            builder.append('\n')
            CollectionHelpers.joinTo(commands, builder, IndexedFunction(command, 28, this), 60)
            val message = builder.toString()
            throw RuntimeException(message, e)
        }
        val buffer = first as EditBuffer
        val text = AnnotatedText(buffer.text.toString(), null, 6)
        val current = first as EditBuffer
        val packed = Helpers.packRange(current.selectionStart, current.selectionEnd)
        val selection = TextRangeValue(packed)
        // If the previous value's selection was not reversed, the buffer's selection is kept as it
        // is. Otherwise it is rewritten with start no greater than end, so a range packed as (5,
        // 2) becomes (2, 5).
        if (!TextRangeValue.isReversed((second as EditorValue).selection)) {
            range = selection
        }
        val newSelection = if (range != null) range.packed else Helpers.packRange(TextRangeValue.min(packed), TextRangeValue.max(packed))
        val composition = (first as EditBuffer).composition()
        val value = EditorValue(text, newSelection, composition)
        // The result is stored so the next batch compares against it.
        second = value
        return value
    }

    fun applyTint() {
        val view = second as ImageView
        val drawable = view.drawable
        if (drawable != null) {
            DrawableHelper.marker
        }
        if (drawable != null) {
            val tint = first as TintSpec?
            if (tint != null) {
                DrawableTinter.tint(drawable, tint, view.drawableState)
            }
        }
    }

    /**
     * A lookahead query checks only the lookahead set, while a main query also accepts nodes in
     * the main set.
     */
    fun containsForPass(node: TreeNode, lookahead: Boolean): Boolean {
        var contains = ((second as TaggedHolder).second as SortedNodeSet).contains(node)
        if (!lookahead) {
            contains = contains || ((first as TaggedHolder).second as SortedNodeSet).contains(node)
        }
        return contains
    }

    fun inputMethodManager(): InputMethodManager = (first as LazyValue<*>).value as InputMethodManager

    fun layoutSpec(): LayoutSpec = (first as ValueState).value as LayoutSpec

    /**
     * True when either of the two sets still holds a node.
     */
    fun isNotEmpty(): Boolean =
        !(((first as TaggedHolder).second as SortedNodeSet).isEmpty() && ((second as TaggedHolder).second as SortedNodeSet).isEmpty())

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

    /**
     * The attributes are recycled on every path, including when reading the drawable or applying
     * the tint throws.
     */
    fun loadFromAttributes(defStyleAttr: Int) {
        val view = second as ImageView
        val attributes = TintAttributes.obtain(view.context, null, StyleableIds.imageView, defStyleAttr)
        var drawable: Drawable?
        try {
            drawable = view.drawable
        } catch (e: Throwable) {
            attributes.recycle()
            throw e
        }
        val array = attributes.array as TypedArray
        try {
            if (drawable == null) {
                // A resource id of -1 means attribute 1 is unset, and a drawable already on the
                // view is never replaced.
                val resourceId = array.getResourceId(1, -1)
                if (resourceId != -1) {
                    drawable = ResourceLoader.getDrawable(view.context, resourceId)
                    if (drawable != null) {
                        view.setImageDrawable(drawable)
                    }
                }
            }
            if (drawable != null) {
                DrawableHelper.marker
            }
            if (array.hasValue(2)) {
                ImageViewTint.setTintList(view, attributes.colorStateList(2))
            }
            if (array.hasValue(3)) {
                ImageViewTint.setTintMode(view, DrawableHelper.parseTintMode(array.getInt(3, -1), null))
            }
        } catch (e: Throwable) {
            attributes.recycle()
            throw e
        }
        attributes.recycle()
    }

    /**
     * Status 0 delivers the typeface, and any other status goes to the failure notifier. Both are
     * posted to the handler, so the callback runs on its thread.
     */
    fun deliver(result: FontResult) {
        val status = result.status
        val handler = first as Handler
        val callback = second as FontCallback
        if (status == 0) {
            handler.post(TaggedRunnable(callback, 10, result.typeface))
        } else {
            handler.post(FailureNotifier(callback, status))
        }
    }

    fun remove(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            ParcelWriter.illegalState("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        return (second as SortedNodeSet).remove(node)
    }

    fun failPending(all: Boolean, status: Status) {
        // Collections.synchronizedMap needs the caller to hold the map's lock while iterating, so
        // each map is copied under its own lock and the copies are iterated without it.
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
        // ApiError carrying the given status.
        for (entry in tasks.entries) {
            if (!all && !(entry.value as Boolean)) {
                continue
            }
            (entry.key as TaskSource).fail(ApiError(status))
        }
    }
}
