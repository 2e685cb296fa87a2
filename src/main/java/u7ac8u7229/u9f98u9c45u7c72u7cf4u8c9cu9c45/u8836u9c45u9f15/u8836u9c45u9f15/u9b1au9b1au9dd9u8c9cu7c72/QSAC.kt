/*
 * Singleton whose getInstance returns the object itself.
 */
package u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72

object QSAC {
    fun getInstance() = this
}
