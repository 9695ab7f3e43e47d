/*
 * Declares an empty class with no members or behaviour.
 */
package cn.norvavio.pdf.pay.model

class PayModelPlaceholder
