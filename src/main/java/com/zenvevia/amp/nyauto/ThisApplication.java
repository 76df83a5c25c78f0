/*
 * Application subclass that inherits all behaviour from MyApplication unchanged.
 */
package com.zenvevia.amp.nyauto;

import com.bridania.master.MyApplication;

public class ThisApplication extends MyApplication {

}
