/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchGLCredential: the credential of a live
 * channel that the SDK publishes to (no live service is reached here).
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLCredential {
}
