/*
 * Tells updateNavigationButtons whether a back or forward move is about to happen.
 */
package com.yr.reader.nativeweb;

enum NavigationMode
{
	CURRENT_PAGE, GO_BACK, GO_FORWARD
}
