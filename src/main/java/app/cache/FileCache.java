/*
 * Keeps cached byte arrays as files in one folder of the device file system (JSR-75
 * FileConnection), with a registry text file that lists the next file id and one line per entry.
 * The constructor chooses a root path, then initialize creates the folder and loads the registry
 * into a key lookup table and a list ordered newest first. Callers get entries through
 * getOrCreateEntry or getEntry; an entry's store and getContent call back into saveRegistry,
 * writeContent and readContent. Cache and entries share one ReentrantMonitor, so these nested
 * calls re-acquire a lock the caller already holds.
 */
package app.cache;

import app.util.Tokenizer;
import app.util.ReentrantMonitor;
import app.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileCache {
    
    private String rootPath = null;
    private String separator = "/";
    
    /**
     * Its first line is nextId; each further line is one entry in the space separated form
     * produced by CacheEntry.toString.
     */
    private String registryFileName = "cacheregistry.txt";
    /**
     * Entries fetch this same monitor through getLock, so an entry and its cache lock one object;
     * reentrancy lets store hold it while calling saveRegistry and writeContent.
     */
    private ReentrantMonitor lock = null;
    private String cacheFolder = null;
    /**
     * Holds the same entries as the list below; this table serves lookup by key, and the list
     * gives the order written to the registry.
     */
    private Hashtable entriesByKey = null;
    private Vector entries = null;
    /**
     * Source of file names: a new entry takes the current value as its location and the counter
     * then increments. Because it is the first registry line, ids are not reused after a reload; a
     * registry starting with "5" gives the next entry location "5" and leaves 6.
     */
    private int nextId = 0;
    
    /**
     * Initializes a new cache with the given name in the private folder.
     */
    public FileCache( final String name, final boolean openConnection ) {
        // try to get root path from system property first
        final String privatePath = System.getProperty( "fileconn.dir.private" );
        // Always true, so the second branch depends only on whether the private directory property
        // is set.
        final boolean programAccess = true;
        final String platform = System.getProperty( "microedition.platform" );
        // A platform name containing JAVASDK overrides the property and fixes the root to "root1".
        if( platform.indexOf( "JAVASDK" ) != -1 ) {
            rootPath = "root1";
        } else if( programAccess && privatePath != null ) {
            // strip the URL prefix:
            if( privatePath.startsWith( "file:///" ) ) {
                rootPath = privatePath.substring( "file:///".length() );
            } else {
                rootPath = privatePath;
            }
        } else {
            // Fallback used when no private directory is reported.
            rootPath = "c:/other";
        }
        initialize( name );
    }
    
    private void initialize( final String name ) {
        // Created before any entry exists, since entries built while loading the registry take
        // this monitor in their constructor.
        lock = new ReentrantMonitor();
        if( name == null || name.equals("") ) {
            throw new IllegalArgumentException( "Cache root may not be null or empty" );
        }
        // For example rootPath "root1" and name "images" give the folder "root1/images".
        this.cacheFolder = rootPath + this.separator + name;
        FileConnection file = null;
        try {
            // The trailing separator marks the URL as a directory, which FileConnection expects
            // for mkdir.
            final String cacheUrl = "file:///" + this.cacheFolder + separator;
            file = (FileConnection) Connector.open( cacheUrl );
            // check whether cache folder exists:
            if( ! file.exists() ) {
                file.mkdir();
            }
        } catch( IOException e ) {
            // A folder failure is only logged; loading the registry still runs.
            Log.print( "Error when creating cache folder" );
        } finally {
            try {
                file.close();
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
        
        this.entriesByKey = new Hashtable();
        this.entries = new Vector();
        InputStream in = null;
        try {
            final String root = "file:///" + this.cacheFolder + separator +this.registryFileName;
            file = (FileConnection) Connector.open( root );
            if( file.exists() ) {
                in = file.openInputStream();
                // The buffer is sized to the whole file, and index counts the bytes read so far.
                byte data[] = new byte[ (int) file.fileSize() ];
                int index = 0;
                int bytesRead = 0;
                // Reads until the stream ends or the buffer is full; a 100 byte file delivered as
                // 60 then 40 bytes stops with index 100.
                while( ((bytesRead = in.read( data, index, data.length - index ))!= -1) && ((index += bytesRead) < data.length) ) {
                    // just continue looping
                }
                // An empty registry file leaves nextId at 0 and the cache without entries.
                if( index > 0 ) {
                    final String content = new String( data );
                    final Tokenizer lines = new Tokenizer( content, "\n");
                    // first entry is next file id:
                    this.nextId = Integer.parseInt( lines.nextToken() );
                    CacheEntry entry = null;
                    while( lines.hasMoreTokens() ) {
                        entry = new CacheEntry( this, lines.nextToken() );
                        // store entry:
                        this.entriesByKey.put( entry.getKey(), entry );
                        // ordered insert by date:
                        CacheEntry currentEntry = null;
                        for (int i = 0; i < this.entries.size() && entry != null; i++) {
                            currentEntry = (CacheEntry) this.entries.elementAt(i);
                            // The new entry goes before the first entry with an older timestamp,
                            // keeping the list newest first; with times [30, 10], a new 20 lands
                            // at index 1, giving [30, 20, 10], and equal times go after existing
                            // ones.
                            if( currentEntry.getTimestamp().getTime() < entry.getTimestamp().getTime() ) {
                                this.entries.insertElementAt(entry, i);
                                entry = null;
                            }
                        }
                        // Nothing older was found, so the entry belongs at the end.
                        if( entry != null ) {
                            this.entries.addElement( entry );
                        }
                    }                
                }
            } else {
                // Without a registry the cache starts empty with nextId 0.
                Log.printAt( "Cache registry does not exist", (byte) 2 );
            }
        } catch( IOException e ) {
            Log.printAt( "Error when opening file in cache: " + e.getMessage(), (byte) 2 );
        } finally {
            try {
                if( in != null ) {
                    in.close();
                }
                if( file != null ) {
                    file.close();
                }
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }
    
    public final ReentrantMonitor getLock() {
        return this.lock;
    }
    
    /**
     * Retrieves the cache entry for the given key.
     * If a new entry is created, the timestamp is set to the current time.
     * @param key the key of the cache entry, may not be null.
     * @return the cache entry.
     */    
    public final CacheEntry getOrCreateEntry( final String key ) {
        // Holding the monitor across lookup and creation keeps the nextId increment and both
        // inserts together.
        this.lock.lock();
        CacheEntry cacheEntry = (CacheEntry) this.entriesByKey.get( key );
        if( cacheEntry == null ) {
            cacheEntry = new CacheEntry( this );
            // Keys may not contain a space or newline, because registry lines split on newlines
            // and their fields on spaces.
            cacheEntry.setKey( key );
            cacheEntry.setTimestamp( new Date( System.currentTimeMillis() ) );
            // Location is the decimal id: with nextId 7 the file is "7" inside the cache folder;
            // the new entry reaches the registry only when store saves it.
            cacheEntry.setLocation( "" + (this.nextId++) );
            this.entriesByKey.put( key, cacheEntry );
            // Appended at the end, not placed by timestamp as during loading.
            this.entries.addElement( cacheEntry );
        }
        this.lock.unlock();
        return cacheEntry;
    }
    
    /**
     * Retrieves the cache entry for the given key.
     * @param key the key of the cache entry, may not be null.
     * @return the cache entry, null when there is no entry for the key.
     */
    public final CacheEntry getEntry( final String key ) {
        this.lock.lock();
        final CacheEntry entry = (CacheEntry) this.entriesByKey.get( key );
        this.lock.unlock();
        return entry;
    }
    
    final void saveRegistry() {
        this.lock.lock();
        FileConnection file = null;
        OutputStream out = null;
        try {
            final String cacheUrl = "file:///" + this.cacheFolder + separator + this.registryFileName;
            file = (FileConnection) Connector.open( cacheUrl );
            if( file.exists() ) {
                // Deleting first means a shorter new registry leaves no old bytes behind.
                file.delete();
            }
            file.create();
            out = file.openOutputStream();
            // Each entry line is preceded by a newline, so the file has no trailing newline and
            // matches the split in initialize.
            out.write( (""+this.nextId).getBytes() );
            final Enumeration elements = this.entries.elements();
            CacheEntry entry;
            while (elements.hasMoreElements()) {
                entry = (CacheEntry) elements.nextElement();
                out.write( "\n".getBytes() );
                out.write( entry.toString().getBytes() );
            }
        } catch( IOException e ) {
            // Errors are logged, not thrown, so callers such as store cannot tell the registry was
            // not written.
            Log.printAt( "Error when updating cache entry: " + e.getMessage(), (byte) 2 );
        } finally {
            try {
                if( out != null ) {
                    out.close();
                }
                if( file != null ) {
                    file.close();
                }
            } catch( IOException e ) {
                // ignore
            }
            this.lock.unlock();
        }
    }
    
    final void writeContent( final CacheEntry entry, final byte[] data ) {
        this.lock.lock();
        FileConnection file = null;
        OutputStream out = null;
        try {
            final String cacheUrl = "file:///" + this.cacheFolder +separator +entry.getLocation();
            file = (FileConnection) Connector.open( cacheUrl );
            if( file.exists() ) {
                // Replaced by delete and create so earlier, longer content does not remain.
                file.delete();
            }
            file.create();
            out = file.openOutputStream();
            out.write( data );
            out.flush();
        } catch( IOException e ) {
            // Failure is only logged; the entry keeps its new storedAt time.
            Log.printAt( "Error when caching content", (byte) 2 );
        } finally {
            try {
                if( out != null ) {
                    out.close();
                }
                if( file != null ) {
                    file.close();
                }
            } catch( IOException e ) {
                // ignore
            }
            this.lock.unlock();
        }
    }
    
    final byte[] readContent( final CacheEntry entry ) {
        this.lock.lock();
        byte[] data = null;
        FileConnection file = null;
        InputStream in = null;
        try {
            final String cacheUrl = "file:///" + this.cacheFolder +separator +entry.getLocation();
            file = (FileConnection) Connector.open( cacheUrl );
            if( file.exists() ) {
                // The expected length comes from the file size; the loop below fills a buffer of
                // exactly that length.
                final int size = (int) file.fileSize();
                in = file.openInputStream();
                data = new byte[ size ];
                int index = 0;
                int bytesRead = 0;
                while( ((bytesRead = in.read( data, index, data.length - index ))!= -1) && ((index += bytesRead) < data.length) ) {
                    // just continue looping
                } // while more data is available
                // A stream that ends early yields null rather than partial data; a 100 byte size
                // with only 80 bytes read returns null.
                if( index < data.length ) {
                    Log.printAt( "Cache file for key '" + entry.getKey() + "' was too short", (byte) 2 );
                    data = null;
                }
            } else {
                // A missing content file also returns null, the same result as a short or failed
                // read.
                Log.printAt( "Cache file for key '" + entry.getKey() + "' does not exist", (byte) 2 );                
            } // when file exists
        } catch( IOException e ) {
            Log.printAt( "Error when reading cache file for key '" + entry.getKey() + "'", (byte) 2 );
            data = null;
        } finally {
            try {
                if( in != null ) {
                    in.close();
                }
                if( file != null ) {
                    file.close();
                }
            } catch( IOException e ) {
                // ignore
            }
            this.lock.unlock();
        } //finally
        
        return data;
    }
    
    public final void clear() {
        this.lock.lock();
        try {
            CacheEntry entry = null;
            FileConnection file = null;
            Object key = null;
            final Enumeration enumeration = this.entriesByKey.keys();
            while (enumeration.hasMoreElements()) {
                key = enumeration.nextElement();
                entry = (CacheEntry) this.entriesByKey.get( key );
                // delete file in cache, when it exists:
                try {
                    // Each entry's content file is deleted if present; a failure is logged and the
                    // entry is still removed.
                    final String cacheUrl = "file:///" + this.cacheFolder + this.separator + entry.getLocation();
                    file = (FileConnection) Connector.open( cacheUrl );
                    if( file.exists() ) {
                        file.delete();
                    }
                } catch( IOException e ) {
                    Log.printAt( "Error when deleting file from cache: " + e.getMessage(), (byte) 2 );
                } finally {
                    try {
                        if( file != null ) {
                            file.close();
                            // Reset so a failed open for the next entry does not close this
                            // connection a second time.
                            file = null;
                        }
                    } catch( IOException e ) {
                        Log.printAt( "Error when closing file connection: " + e.getMessage(), (byte) 2 );
                    }
                } //finally
                // remove entry:
                this.entriesByKey.remove( key );
                // Removed from both views to keep table and list in step; nextId is left as is, so
                // later entries get fresh ids.
                this.entries.removeElement( entry );
            }
            // updating registry:
            saveRegistry();
        } finally {
            this.lock.unlock();
        }
    } // clear() 
    
}
