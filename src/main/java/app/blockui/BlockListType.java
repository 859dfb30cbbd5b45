/*
 * Kinds of block list an adapter can show: call or SMS.
 */
package app.blockui;

public enum BlockListType {

    CALL_BLOCK_LIST,

    SMS_BLOCK_LIST

}
