/*
 * Invalidates focus targets below this focus-properties node by a depth-first search over modifier
 * nodes, using a growable vector as a stack. The search starts from this node's child, or from the
 * layout node's children when there is none. Subtrees whose aggregate kind set lacks the mask bit
 * are skipped. In each branch the search stops at the first node carrying the bit and handles only
 * that node. Any FocusTargetNode reached this way, directly or as a delegate, gets
 * invalidateFocusTarget.
 */
package androidx.compose.ui.focus

import androidx.compose.animation.a_2
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.NodeKind
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop

fun FocusPropertiesModifierNode.invalidateFocusProperties() {
    val mask = NodeKind.constructor_impl(1024)
    // Precondition: the node must be attached, otherwise an IllegalStateException is thrown before
    // any traversal.
    if (!node.isAttached) {
        throwIllegalStateException("visitChildren called on an unattached node")
    }
    // The main stack starts with capacity 16 and size 0 and grows as layout children are pushed.
    val mutableVector = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
    val child = node.child
    if (child == null) {
        addLayoutNodeChildren(mutableVector, node, false)
    } else {
        mutableVector.add(child)
    }
    while (mutableVector.size != 0) {
        // Takes the last entry off the vector.
        val popped = a_2.j(mutableVector, 1) as Modifier.Node
        // The aggregate set covers this node and everything after it in its chain, so a missing
        // bit means no match here; only the next layout level is queued.
        if ((popped.aggregateChildKindSet and mask) == 0) {
            addLayoutNodeChildren(mutableVector, popped, false)
            continue
        }
        var current: Modifier.Node? = popped
        // Walks down the chain to the first node whose own kind set has the bit; the break after
        // handling it means nodes further down that chain, and its layout children, are never
        // visited.
        while (current != null) {
            if ((current.kindSet and mask) != 0) {
                // The secondary stack is created only when one DelegatingNode has two or more
                // matching delegates.
                var mutableVector2: MutableVector<Modifier.Node>? = null
                while (current != null) {
                    if (current is FocusTargetNode) {
                        invalidateFocusTarget(current)
                    } else if ((current.kindSet and mask) != 0 && current is DelegatingNode) {
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and mask) != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    // Example: matching delegates A then C: A becomes current
                                    // (count 1); at C (count 2), A is moved onto the stack,
                                    // current is cleared, and C is pushed too.
                                    if (mutableVector2 == null) {
                                        mutableVector2 = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                    }
                                    if (current != null) {
                                        mutableVector2.add(current)
                                        current = null
                                    }
                                    mutableVector2.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        // A single matching delegate is visited directly.
                        if (count == 1) {
                            continue
                        }
                    }
                    // With zero or several matching delegates, the next node to handle is taken
                    // from the secondary stack.
                    current = pop(mutableVector2)
                }
                break
            }
            current = current.child
        }
    }
}
