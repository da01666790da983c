/*
 * Pairs four conversation type constants with integer codes zero through three.
 */
package ctlf.mediafirst.ro.other

enum class ConversationType(val type: Int) {

    CONVERSATIONTYPE_0(0),
    CONVERSATIONTYPE_1(1),
    CONVERSATIONTYPE_2(2),
    CONVERSATIONTYPE_3(3),

}
