/*
 * An empty interface with no methods; Log keeps a field of this type.
 */
package app.log;

public interface LogSink
{
}
