/*
 * Unchecked exception with no message, cause or extra fields, so only its type distinguishes it.
 */
package com.altavan.akasodv.common.model

class LowerMinimumVersionException : RuntimeException()
