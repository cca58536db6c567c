// Stand-in for RongCloud IMLib (not served by any registry): base of message contents.
package io.rong.imlib.model;

/**
 * No encode() is declared, unlike IMLib's MessageContent.
 */
public abstract class MessageContent {
}
