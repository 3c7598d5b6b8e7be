/*
 * Empty subclass of the abstract download service, so it can be started and bound.
 */
package org.cocos2dx.lua;

import com.google.android.vending.expansion.downloader.DownloaderService;

public class ExpansionDownloaderService extends DownloaderService {
}
