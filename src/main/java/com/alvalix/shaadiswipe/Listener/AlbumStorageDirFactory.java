/*
 * Abstract base whose subclasses map an album name to a storage directory as a File.
 */
package com.alvalix.shaadiswipe.Listener;

import java.io.File;

abstract class AlbumStorageDirFactory {

    public abstract File getAlbumStorageDir(String albumName);

}
