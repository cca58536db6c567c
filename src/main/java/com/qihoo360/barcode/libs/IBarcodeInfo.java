/*
 * Read-only view of one decoded barcode: the raw result text, is-flags for the kinds of payload it
 * may hold (mail-to, SMS-to, market, telephone and others), and getters for each kind's fields.
 */
package com.qihoo360.barcode.libs;

/**
 * 条码解码结果（由解码器实现，BarcodeInfo 复制其内容）
 */
public interface IBarcodeInfo {

	String getResult();
	boolean isAdded();
	long getContactID();
	boolean isOneD();
	boolean isABR();
	String getBuiltName();
	String[] getAbPhoneNumbers();
	String[] getAbEmails();
	String[] getAbAddresses();
	String getAbOrg();
	String getAbTitle();
	String[] getAbURLs();
	String getAbNote();
	String getAbTempAddresses();
	boolean isMailTo();
	String getMailToUri();
	String getMailToSubject();
	String getMailToBody();
	boolean isSmsTo();
	String[] getSmsToNumbers();
	String getSmsToSubject();
	String getSmsToBody();
	boolean isMarket();
	String getMarketUri();
	boolean isTel();
	String getTelNumber();
	boolean isYunpanUpload();
}
