package app.cache;

import app.util.Tokenizer;
import app.util.ReentrantMonitor;

import java.util.Date;

/**
 * One cache record, kept as one space-separated registry line. Key, location, type and encoding
 * must not contain spaces or newlines; attributes come last and may contain spaces.
 */
public final class CacheEntry {
    
    private String key = null;
    private String location = null;
    private Date timestamp = null;
    private Date storedAt = null;
    private Date expires = null;
    private String encoding = null;
    private String contentType = null;
    private String attributes = null;
    
    private ReentrantMonitor lock = null;
    private FileCache cache = null;
    
    CacheEntry( final FileCache cache ) {
        this.cache = cache;
        this.lock = this.cache.getLock();
    }
    
    /**
     * Creates an entry from a line of the cache registry.
     * @param cache the owning cache
     * @param line the space separated registry line
     */
    CacheEntry( final FileCache cache, final String line ) {
        // Token order: key, location, timestamp, storedAt, expires, encoding, contentType,
        // attributes.
        this.cache = cache;
        this.lock = this.cache.getLock();
        this.lock.lock();
        final Tokenizer tokens = new Tokenizer( line, " " );
        this.key = tokens.nextToken();
        this.location = tokens.nextToken();
        try {
            // A non-numeric time leaves the date null instead of failing the whole load.
            this.timestamp = new Date( Long.parseLong( tokens.nextToken() ) );
        } catch( NumberFormatException e ) {
            // date stays unset
        }
        try {
            this.storedAt = new Date( Long.parseLong( tokens.nextToken() ) );
        } catch( NumberFormatException e ) {
            // date stays unset
        }
        try {
            this.expires = new Date( Long.parseLong( tokens.nextToken() ) );
        } catch( NumberFormatException e ) {
            // date stays unset
        }
        this.encoding = tokens.nextToken();
        this.contentType = tokens.nextToken();
        // Tokens after contentType are joined back with single spaces, so "a b c" becomes
        // attributes "a b c".
        this.attributes = tokens.nextToken();
        // the attributes take the rest of the line:
        while( tokens.hasMoreTokens() ) {
            this.attributes = this.attributes + " " + tokens.nextToken();
        }
        this.lock.unlock();
    }
    
    /**
     * Retrieves the current timestamp.
     * @return the timestamp, null when it was never set.
     */
    public final Date getTimestamp() {
        return this.timestamp;
    }
    
    /**
     * Sets a new timestamp for the file.
     * @param newTimestamp the new timestamp, may be null.
     */
    public final void setTimestamp( final Date newTimestamp ) {
        this.lock.lock();
        this.timestamp = newTimestamp;
        this.lock.unlock();
    }
    
    /**
     * Retrieves the key of the cache entry.
     * @return the current key, null whenit was not set.
     */
    public final String getKey() {
        return this.key;
    }
    
    /**
     * Sets the new key of the entry.
     * @param newKey the new key. May not be null
     * @throws IllegalArgumentException
     * @see CacheEntry#setTimestamp(java.util.Date)
     */
    public final void setKey( final String newKey ) {
        this.lock.lock();
        // Space and newline are the registry separators, so allowing them would split the line
        // when it is read back.
        if( newKey == null || newKey.indexOf('\n') != -1 || newKey.indexOf(' ') != -1 ) {
            this.lock.unlock();
            throw new IllegalArgumentException( "Cache key may not be null; space or newline not allowed in key" );
        }
        this.key = newKey;
        this.lock.unlock();
    }

    /**
     * Retrieves the location of the cache entry.
     * @return the current location, null when it was not set.
     */    
    final String getLocation() {
        return this.location;
    }
    
    /**
     * Sets the new location of the entry.
     * @param newLocation the new location.
     * @throws IllegalArgumentException thrown when spaces or newline characters were used
     * @see CacheEntry#setTimestamp(java.util.Date)
     */
   final void setLocation( final String newLocation ) {
        this.lock.lock();
        // Null is accepted here, unlike in setKey.
        if( newLocation != null && (newLocation.indexOf('\n') != -1 || newLocation.indexOf(' ') != -1 )) {
            this.lock.unlock();
            throw new IllegalArgumentException( "Space or newline not allowed in location" );
        }
        this.location = newLocation;
        this.lock.unlock();
    }
    
   /**
    * Stores the given data in this entry.
    * The content type and the encoding of the entry are reset.
    * @param data the binary data, may not be null. 
    * @param type not stored
    * @param encoding not stored
    */   
   public final void store( final byte[] data, final String type, final String encoding ) {
       // Every lock() in this method is matched by an unlock(); the inner pairs only re-enter the
       // monitor the outer call already holds.
       this.lock.lock();
       this.storedAt = new Date( System.currentTimeMillis() );
       
       // Content type and encoding are always reset to null, whatever the arguments.
       final String newType = null;
       this.lock.lock();
       if( newType != null && (newType.indexOf('\n') != -1 || newType.indexOf(' ') != -1 )) {
           this.lock.unlock();
           throw new IllegalArgumentException( "Space or newline not allowed in type" );
       }
       this.contentType = newType;
       this.lock.unlock();
       final String newEncoding = null;
       this.lock.lock();
       if( newEncoding != null && (newEncoding.indexOf('\n') != -1 || newEncoding.indexOf(' ') != -1 )) {
           this.lock.unlock();
           throw new IllegalArgumentException( "Space or newline not allowed in encoding" );
       }
       this.encoding = newEncoding;
       this.lock.unlock();
       // The registry, with the new storedAt, is saved before the content is written.
       try {
           this.cache.saveRegistry();
           this.cache.writeContent( this, data );
       } finally {
           this.lock.unlock();
       }
   }
   
   /**
    * Returns null when the content is missing, short or unreadable.
    */
   public final byte[] getContent() {
       this.lock.lock();
       try {
           return this.cache.readContent( this );
       } finally {
           this.lock.unlock();
       }
   }
   
   /**
    * Builds the registry line and writes null fields as empty text, e.g. key "k", location "3",
    * timestamp 50 and nothing else gives "k 3 50     ".
    */
   public final String toString() {
       this.lock.lock();
       final String line = (this.key != null ? this.key : "") + " " + (this.location!= null ? this.location: "")+ " " 
       + (this.timestamp != null ? "" + this.timestamp.getTime() : "") + " " 
       + (this.storedAt != null ? "" + this.storedAt.getTime() : "" ) + " " 
       + (this.expires != null ? "" + this.expires.getTime() : "" ) + " "
       + (this.encoding != null ? this.encoding : "" ) + " "
       + (this.contentType != null ? this.contentType : "") + " "
       + (this.attributes != null ? this.attributes : ""); 
       this.lock.unlock();
       return line;
   }
    
    
}
