/*
 * Process-wide singleton that holds a list of entries. addMarker appends a null entry and clearAll
 * empties the list; both lock on the list itself so that concurrent callers don't corrupt the
 * LinkedList.
 */
package com.yr.reader.login;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class LoginCallbackRegistry {
	
	public static final LoginCallbackRegistry getInstance(){
		
		
		return INSTANCE;
	}

	public final void addMarker()
	{
		
		synchronized(callbacks)
		{
			callbacks.add(null);
		}
	}
	
	public final void clearAll()
	{
		synchronized(callbacks)
		{
			Iterator iterator = callbacks.iterator();
			while (iterator.hasNext()){
				iterator.next();
				iterator.remove();
			}
		}
	}
	
	private LoginCallbackRegistry() {
		
		callbacks  = new LinkedList<Object>();
	}	

	List callbacks ;
	/**
	 * 单例
	 */
	public static final LoginCallbackRegistry INSTANCE = new LoginCallbackRegistry();
}
