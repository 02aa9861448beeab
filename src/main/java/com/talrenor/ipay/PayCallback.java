/*
 * Receives each payment outcome with its product id and a message.
 */
package com.talrenor.ipay;

public interface PayCallback {

	public void sucBack(String product,String msg);
	public void failBack(String product,String msg);
	public void cancelBack(String product,String msg);

}
