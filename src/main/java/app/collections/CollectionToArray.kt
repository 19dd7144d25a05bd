/*
 * Converts any collection to an object array, either a new one or a typed array supplied by the
 * caller. It walks the iterator rather than trusting the reported size alone. Both functions
 * allocate for the reported size, grow by about one and a half times when the iterator yields
 * more, and trim or mark the end when it yields fewer. An empty result from toArray is the shared
 * EMPTY instance.
 */
package app.collections

@JvmField
val EMPTY = Array<Any?>(0) { null }

// Copies the elements into a new array; grows it when the iterator yields more elements than size reported
fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size != 0) {
        val iter = iterator()
        if (iter.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = iter.next()
                if (i >= result.size) {
                    if (!iter.hasNext()) return result
                    // Growth is about 1.5 times, e.g. i = 4 gives 13 ushr 1 = 6. The ushr keeps a
                    // wrapped product positive. Once the new size no longer exceeds i, the size is
                    // capped, and OutOfMemoryError is thrown when it is already at the cap.
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    result = result.copyOf(newSize)
                } else if (!iter.hasNext()) {
                    return result.copyOf(i)
                }
            }
        }
    }
    return EMPTY
}

// Fills the given array when it is large enough, otherwise a new array of the same component type
@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toArrayInto(result: Array<T>): Array<T> {
    val size = size
    if (size == 0) {
        if (result.isNotEmpty()) (result as Array<Any?>)[0] = null
    } else {
        val iter = iterator()
        if (iter.hasNext()) {
            // The caller's array is reused only when the reported size fits in it; otherwise a new
            // array of the same component type is created reflectively.
            var array: Array<Any?> = if (size <= result.size) result as Array<Any?>
            else java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>
            var i = 0
            while (true) {
                array[i++] = iter.next()
                if (i >= array.size) {
                    if (!iter.hasNext()) return array as Array<T>
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    array = array.copyOf(newSize)
                } else if (!iter.hasNext()) {
                    // When the caller's array is reused but not filled, a null right after the
                    // last element marks where the contents end.
                    if (result === array) {
                        array[i] = null
                        return result
                    }
                    return array.copyOf(i) as Array<T>
                }
            }
        }
        // Reached when size was nonzero but the iterator had nothing; it sets the same end marker
        // as the empty case.
        if (result.isNotEmpty()) (result as Array<Any?>)[0] = null
    }
    return result
}
