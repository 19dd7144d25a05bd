/*
 * Tests the collection extensions toArray and toArrayInto. Misreported lets a collection's size
 * differ from the number of elements its iterator yields. The tests show that the iterator's
 * count, not size, sets the result's length, and that a given array big enough is filled in place,
 * with one null marking where the elements end.
 */
package app.collections

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionToArrayTest {

    /** A collection whose size says one count while its iterator yields the given elements. */
    private class Misreported(private val reported: Int, private val elements: List<String>) : AbstractCollection<String>() {
        override val size get() = reported
        override fun iterator() = elements.iterator()
    }

    @Test
    fun copiesACollection() {
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), listOf("a", "b", "c").toArray())
        val into = listOf("a", "b").toArrayInto(arrayOfNulls<String>(0))
        assertArrayEquals(arrayOf("a", "b"), into)
        // The result takes the component type of the given array, so it is a real String array and
        // not an Object array.
        assertSame(String::class.java, into.javaClass.componentType)
    }

    @Test
    fun growsWhenTheIteratorYieldsMoreThanSize() {
        val elements = (1..12).map { "e$it" }
        // Twelve elements against a reported size of 10 force the array to grow beyond its first
        // capacity.
        assertArrayEquals(elements.toTypedArray<Any?>(), Misreported(10, elements).toArray())
        assertArrayEquals(elements.toTypedArray(), Misreported(10, elements).toArrayInto(arrayOfNulls<String>(0)))
    }

    @Test
    fun trimsWhenTheIteratorYieldsFewerThanSize() {
        assertArrayEquals(arrayOf<Any?>("a", "b"), Misreported(5, listOf("a", "b")).toArray())
        assertArrayEquals(arrayOf("a", "b"), Misreported(5, listOf("a", "b")).toArrayInto(arrayOfNulls<String>(0)))
        // An empty iteration returns the shared EMPTY array, checked by identity and not by
        // contents.
        assertSame(EMPTY, Misreported(3, emptyList()).toArray())
    }

    @Test
    fun largerGivenArrayGetsNullAfterTheLastElement() {
        val given = arrayOf<String?>("x", "x", "x", "x")
        assertSame(given, listOf("a", "b").toArrayInto(given))
        // Index 2 becomes the null end marker, and index 3 keeps its old "x": nothing past the
        // marker is cleared.
        assertArrayEquals(arrayOf("a", "b", null, "x"), given)
        val forEmpty = arrayOf<String?>("x", "x")
        emptyList<String>().toArrayInto(forEmpty)
        // With no elements, the marker goes at index 0 of the given array.
        assertArrayEquals(arrayOf(null, "x"), forEmpty)
    }
}
