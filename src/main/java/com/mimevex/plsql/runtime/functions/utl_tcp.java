/*
 * Provides TCP client calls in the style of a PL/SQL package on top of java.net.Socket.
 * open_connection connects a socket, applies optional buffer sizes and charset, and wraps the
 * streams in a PrintWriter and a BufferedReader. It stores these, with the newline string and the
 * timeout, in a per-connection Hashtable kept in the static table of the nested connection class,
 * keyed by the handle's hash code. Every later call finds its state through that key, so it needs
 * the same handle instance that open_connection returned. Text writes go through the PrintWriter,
 * raw writes flush it and then write to the socket stream, and reads poll available() and take
 * bytes straight from the socket input stream.
 */
package com.mimevex.plsql.runtime.functions;

import com.mimevex.plsql.runtime.functions.exceptions.BadArgumentException;
import com.mimevex.plsql.runtime.functions.exceptions.EndOfInputException;
import com.mimevex.plsql.runtime.functions.exceptions.NetworkErrorException;
import com.mimevex.plsql.runtime.functions.exceptions.TransferTimeoutException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This package enables TCP/IP communication between a PL/SQL client and an external server using TCP/IP sockets.
 * Multiple open sockets are supported; each connection is kept in a shared table keyed by the hash code of its
 * connection record.
 */
public class utl_tcp
{
    /**
     * Default newline, used by the overloads that take no newline argument; write_line and
     * read_line use whichever newline string was stored for the connection.
     */
    public static String CRLF = "\r\n";

    /**
     * Keys into each connection's value table; each value stored under them is read back with a
     * cast, so the stored types must stay as open_connection puts them.
     */
    private static final String SOCKET_KEY = "SocketKey";
    private static final String SOCKET_INSTREAM_KEY = "SocketInstream";
    private static final String SOCKET_OUTSTREAM_KEY = "SocketOutstream";
    private static final String LINEFEED_KEY = "LineFeed";
    private static final String TIMEOUT_KEY = "TimeOut";


    // Open a connection to the remote host/port
    public static connection open_connection(String hostName,
                                             int port,
                                             String localHost,
                                             int localPort,
                                             int inBufferSize,
                                             int outBufferSize,
                                             String charset,
                                             String newLineChar,
                                             int timeout)
            throws NetworkErrorException, BadArgumentException, Exception
    {
        Socket socket = null;
        try
        {
            // The socket connects here, before any argument is checked, so an unreachable host
            // fails with NetworkErrorException even when a buffer size is also invalid.
            socket = new Socket(hostName, port);
        }
        catch (IOException ioe)
        {
            // the local host and port are not used when creating the socket
            throw new NetworkErrorException();
        }

        // A size of 0 is rejected, a negative size (the overloads pass -1) keeps the system
        // default, and a positive size is passed to the socket as a hint.
        if (outBufferSize == 0)
            throw new BadArgumentException();
        else if (outBufferSize >= 0)
            socket.setSendBufferSize(outBufferSize);

        if (inBufferSize == 0)
            throw new BadArgumentException();
        else if (inBufferSize >= 0)
            socket.setReceiveBufferSize(inBufferSize);

        PrintWriter writer = null;
        BufferedReader reader = null;

        try
        {
            // With a null charset, both wrappers use the platform default; an unknown charset name
            // raises UnsupportedEncodingException, an IOException, which the catch below turns
            // into NetworkErrorException.
            if (charset != null)
            {
                OutputStreamWriter outStream = new OutputStreamWriter(socket.getOutputStream(), charset);
                writer = new PrintWriter(outStream, true);
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), charset));
            }
            else
            {
                writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()), true);
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            }
        }
        catch (IOException ioe)
        {
            throw new NetworkErrorException();
        }

        // Each handle is a new object whose hash code, boxed as an Integer, becomes its key in the
        // shared table, so the state stays reachable only through that same handle.
        Hashtable connectionTable = connection.getConnectionTable();
        connection socketConnection = new connection();
        Integer key = new Integer(socketConnection.hashCode());
        Hashtable valueTable = new Hashtable();
        valueTable.put(SOCKET_KEY, socket);
        valueTable.put(SOCKET_INSTREAM_KEY, reader);
        valueTable.put(SOCKET_OUTSTREAM_KEY, writer);
        valueTable.put(LINEFEED_KEY, newLineChar);
        // Stored boxed, and read back by the read methods through toString and parseInt; 0 and -1
        // both mean no waiting, and any other value is a limit in seconds.
        valueTable.put(TIMEOUT_KEY, new Integer(timeout));
        connectionTable.put(key, valueTable);

        return socketConnection;
    }

    // Open a connection to the remote host/port
    public static connection open_connection(String hostName,
                                             int port,
                                             String localHost,
                                             int localPort,
                                             int inBufferSize,
                                             int outBufferSize,
                                             String charset,
                                             String newLineChar)
            throws NetworkErrorException, BadArgumentException, Exception
    {
        // The shorter overloads fill in the trailing arguments: timeout -1, newline CRLF, a null
        // charset for the platform default, and -1 buffer sizes for the system defaults.
        return open_connection(hostName, port, localHost, localPort, inBufferSize, outBufferSize, charset, newLineChar, -1);
    }

    // Open a connection to the remote host/port
    public static connection open_connection(String hostName,
                                             int port,
                                             String localHost,
                                             int localPort,
                                             int inBufferSize,
                                             int outBufferSize,
                                             String charset)
            throws NetworkErrorException, BadArgumentException, Exception
    {
        return open_connection(hostName, port, localHost, localPort, inBufferSize, outBufferSize, charset, CRLF, -1);
    }

    // Open a connection to the remote host/port
    public static connection open_connection(String hostName,
                                             int port,
                                             String localHost,
                                             int localPort,
                                             int inBufferSize,
                                             int outBufferSize)
            throws NetworkErrorException, BadArgumentException, Exception
    {
        return open_connection(hostName, port, localHost, localPort, inBufferSize, outBufferSize, null, CRLF, -1);
    }

    // Open a connection to the remote host/port
    public static connection open_connection(String hostName,
                                             int port,
                                             String localHost,
                                             int localPort,
                                             int inBufferSize)
            throws NetworkErrorException, BadArgumentException, Exception
    {
        return open_connection(hostName, port, localHost, localPort, inBufferSize, -1, null, CRLF, -1);
    }

    // Open a connection to the remote host/port
    public static connection open_connection(String hostName,
                                             int port,
                                             String localHost,
                                             int localPort)
            throws NetworkErrorException, BadArgumentException, Exception
    {
        return open_connection(hostName, port, localHost, localPort, -1, -1, null, CRLF, -1);
    }

    // Open a connection to the remote host/port
    public static connection open_connection(String hostName,
                                             int port,
                                             String localHost)
            throws NetworkErrorException, BadArgumentException, Exception
    {
        return open_connection(hostName, port, localHost, 1, -1, -1, null, CRLF, -1);
    }

    // Open a connection to the remote host/port
    public static connection open_connection(String hostName,
                                             int port)
            throws NetworkErrorException, BadArgumentException, Exception
    {
        return open_connection(hostName, port, null, 1, -1, -1, null, CRLF, -1);
    }

    // Returns the number of bytes available to read; the timeout is ignored
    public static int available(connection con, int timeout) throws NetworkErrorException, Exception
    {
        // The socket's available() gives the bytes that can be read without blocking, 0 when none
        // have arrived.
        Hashtable valueTable = getValueTable(con);
        int bytes = 0;
        try
        {
            Socket socket = (Socket) valueTable.get(SOCKET_KEY);
            bytes = socket.getInputStream().available();
        }
        catch (IOException e)
        {
            throw new NetworkErrorException();
        }

        return bytes;
    }

    public static int available(connection con) throws NetworkErrorException, Exception
    {
        // Passes 0 for the timeout, which the two-argument form does not use.
        return available(con, 0);
    }

    /**
     * Reads raw binary data from a TCP/IP connection into the given array and returns the number of bytes read.
     * At most as many bytes as are currently available are read.
     */
    public static int read_raw(connection con, byte[] data, int len, boolean peek)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        Hashtable valueTable = getValueTable(con);
        Socket socket = (Socket) valueTable.get(SOCKET_KEY);
        InputStream reader = socket.getInputStream();
        // The timeout comes back from its boxed form; the read waits only when it is neither 0 nor
        // -1.
        int timeout = Integer.parseInt(valueTable.get(TIMEOUT_KEY).toString());

        // A null array or a len of 0 or less is rejected before anything is read.
        if (data == null || len <= 0)
            throw new BadArgumentException();

        long initTime = 0, currTime = 0;
        if (timeout != 0 && timeout != -1)
            initTime = currTime = System.currentTimeMillis();
        int bytesRead = 0;
        int available = socket.getInputStream().available();
        // The request is capped first to the array size and then to the bytes already waiting. For
        // example, with len 20, an array of 10 and 4 bytes available, at most 4 are read. With a
        // timeout, the bytes waiting are counted once the first byte has been waited for.
        if (len > data.length)
            len = data.length;
        // With no timeout and nothing waiting, len becomes 0, the loop is skipped and 0 is
        // returned without an exception: for example len 5, available 0 and timeout -1 return 0.
        if (available < len && (timeout == 0 || timeout == -1))
            len = socket.getInputStream().available();
        try
        {
            int temp;
            for (int j = 0; j < len; j++)
            {
                if (timeout != 0 && timeout != -1)
                {
                    // Busy-polls available() until a byte arrives, the socket is closed or the
                    // time runs out; initTime is set once per call, so the limit covers the whole
                    // read, not each byte.
                    while (true)
                    {
                        if (socket.isClosed())
                        {         // if socket is closed,
                            throw new NetworkErrorException();    // throw network error exception
                        }
                        if ((available = socket.getInputStream().available()) > 0)
                            break;
                        currTime = System.currentTimeMillis();
                        // The elapsed milliseconds are divided down to whole seconds, so with a
                        // timeout of 5 the exception comes once at least 5000 ms have passed since
                        // the call began.
                        if ((currTime - initTime) / 1000 >= timeout)
                        {
                            throw new TransferTimeoutException();
                        }
                    }
                    // Only the first wait trims len: with len 10 and 3 bytes waiting, 3 bytes are
                    // read and the call returns 3.
                    if (j == 0 && available < len)
                        len = available;
                }
                else if (available <= 0)
                {
                    throw new TransferTimeoutException();
                }
                // Reads one byte at a time from the raw input stream; -1 means the peer closed its
                // side, and the bytes already stored in data stay there, although their count is
                // not returned.
                temp = reader.read();
                if (temp == -1)
                    throw new EndOfInputException();
                else
                {
                    // The int from read() holds 0 to 255; the cast keeps its low 8 bits, so values
                    // from 128 up are stored as negative bytes.
                    data[j] = (byte) temp;
                }
                ++bytesRead;
            }
        }
        catch (IOException ioe)
        {
            throw new NetworkErrorException();
        }

        return bytesRead;
    }

    public static int read_raw(connection con, byte[] data, int len)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        return read_raw(con, data, len, false);
    }

    public static int read_raw(connection con, byte[] data)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        return read_raw(con, data, 1, false);
    }

    public static byte[] get_raw(connection con, int len, boolean peek)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        // The array is sized to len, but fewer bytes may be read; the unread tail stays zero and
        // the count is dropped. A len of 0 is rejected by read_raw, and a negative len fails here
        // when the array is created.
        byte[] data = new byte[len];

        read_raw(con, data, len, peek);

        return data;
    }

    public static byte[] get_raw(connection con, int len)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        return get_raw(con, len, false);
    }

    public static byte[] get_raw(connection con)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        return get_raw(con, 1, false);
    }

    public static Object[] read_text(connection con, String data, int len, boolean peek)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        byte[] dataRead = new byte[len];
        int bytesRead = read_raw(con, dataRead, len, peek);
        // Returns a two-element array: the Integer count of bytes read, then the decoded text
        // built from exactly those bytes.
        Object[] returns = new Object[2];
        returns[0] = new Integer(bytesRead);
        // The bytes read are decoded with the platform default charset.
        returns[1] = new String(dataRead, 0, bytesRead);
        return returns;
    }

    public static Object[] read_text(connection con, String data, int len)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        return read_text(con, data, len, false);
    }

    public static Object[] read_text(connection con, String data)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        return read_text(con, data, 1, false);
    }

    public static String get_text(connection con, int len, boolean peek)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        // Only the text is kept; the byte count in the first element is dropped.
        Object[] returns = read_text(con, "", len, peek);
        return returns[1].toString();
    }

    public static String get_text(connection con, int len)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        return get_text(con, len, false);
    }

    public static String get_text(connection con)
            throws EndOfInputException, NetworkErrorException, BadArgumentException, TransferTimeoutException, Exception
    {
        return get_text(con, 1, false);
    }

    public static Object[] read_line(connection con, String data, boolean remove_crlf, boolean peek)
            throws EndOfInputException, NetworkErrorException, TransferTimeoutException, Exception
    {
        Hashtable valueTable = getValueTable(con);
        Socket socket = null;
        InputStream socketStream = null;

        socket = (Socket) valueTable.get(SOCKET_KEY);
        socketStream = socket.getInputStream();
        int timeout = Integer.parseInt(valueTable.get(TIMEOUT_KEY).toString());
        String lineFeed = valueTable.get(LINEFEED_KEY).toString();
        // The start time is taken once, so a timeout limits the whole line, not each byte.
        long initTime = System.currentTimeMillis(), currTime = 0;
        int bytesRead = 0;
        data = "";
        int available = socket.getInputStream().available();
        try
        {
            int temp;
            do
            {
                if (timeout != 0 && timeout != -1)
                {
                    while (true)
                    {
                        if (socket.isClosed())
                        {         // if socket is closed,
                            // Here a closed socket is reported as end of input, while read_raw
                            // reports the same case as a network error.
                            throw new EndOfInputException();  // throw end of input exception
                        }
                        if ((available = socket.getInputStream().available()) > 0)
                            break;
                        currTime = System.currentTimeMillis();
                        if ((currTime - initTime) / 1000 >= timeout)
                        {
                            throw new TransferTimeoutException();
                        }
                    }
                }
                else if (available == 0)
                    throw new TransferTimeoutException();
                temp = socketStream.read();
                if (temp == -1)
                {
                    throw new EndOfInputException();
                }
                else
                {
                    // Each byte becomes the char of the same value (0 to 255), so multi-byte
                    // characters are not decoded and the connection's charset is not applied.
                    data += (char) temp;
                }
                ++bytesRead;
                available = socket.getInputStream().available();
            }
            while (data.indexOf(lineFeed) < 0);

        }
        catch (IOException ioe)
        {
            throw new NetworkErrorException();
        }
        if (remove_crlf && (data.indexOf(lineFeed) >= 0))
        {
            // replaceAll treats the newline string as a regular expression and removes every
            // match, so "OK\r\n" becomes "OK" while the returned count stays 4.
            data = data.replaceAll(lineFeed, "");
        }
        Object[] returns = new Object[2];
        // The count includes the newline bytes even when they were removed from the text.
        returns[0] = new Integer(bytesRead);
        returns[1] = data;
        return returns;
    }

    public static Object[] read_line(connection con, String data, boolean remove_crlf)
            throws EndOfInputException, NetworkErrorException, TransferTimeoutException, Exception
    {
        return read_line(con, data, remove_crlf, false);
    }

    public static Object[] read_line(connection con, String data)
            throws EndOfInputException, NetworkErrorException, TransferTimeoutException, Exception
    {
        return read_line(con, data, false, false);
    }

    public static String get_line(connection con, boolean remove_crlf, boolean peek)
            throws EndOfInputException, NetworkErrorException, TransferTimeoutException, Exception
    {
        Object[] data = read_line(con, "", remove_crlf, peek);
        return data[1].toString();
    }

    public static String get_line(connection con, boolean remove_crlf)
            throws EndOfInputException, NetworkErrorException, TransferTimeoutException, Exception
    {
        return get_line(con, remove_crlf, false);
    }

    public static String get_line(connection con)
            throws EndOfInputException, NetworkErrorException, TransferTimeoutException, Exception
    {
        return get_line(con, false, false);
    }

    // Write data to the TCP/IP connection 
    public static int write_text(connection con, String data, int len) 
    	throws NetworkErrorException, Exception 
    {
        Hashtable connectionTable = connection.getConnectionTable();
        Hashtable valueTable = (Hashtable) connectionTable.get(new Integer(con.hashCode()));
        try 
        {
            PrintWriter writer = (PrintWriter) valueTable.get(SOCKET_OUTSTREAM_KEY);
            // A len of -1 writes the whole string; any other value writes the first len
            // characters.
            if (len == -1) 
            {
                writer.write(data);
            }
            else
            {
                writer.write(data, 0, len);
            }
            // PrintWriter does not throw IOException itself; checkError flushes the writer and
            // reports whether this or any earlier write failed, so the text has been flushed when
            // this returns, and a failure surfaces through the catch below.
            if (writer.checkError()) 
            {
                throw new IOException();
            }
        }
        catch (IOException ioe) 
        {
            throw new NetworkErrorException();
        }
        
        // Counts characters, not bytes: with a UTF-8 charset, "é" returns 1 although two bytes are
        // sent.
        return (len == -1) ? data.length() : len;
    }

    // Write data to the TCP/IP connection 
    public static int write_text(connection con, String data)
            throws NetworkErrorException, Exception
    {
        // Passes the length explicitly, so the offset-based write covers the whole string.
        return write_text(con, data, data.length());
    }

    // Write data to the TCP/IP connection
    public static int write_raw(connection con, byte[] data, int len)
            throws NetworkErrorException, Exception
    {
        // The bytes go to the socket as they are, after the text still buffered in the writer. A len
        // of -1 writes the whole array.
        if (len == -1)
            len = data.length;
        try
        {
            ((PrintWriter) getValueTable(con).get(SOCKET_OUTSTREAM_KEY)).flush();
            ((Socket) getValueTable(con).get(SOCKET_KEY)).getOutputStream().write(data, 0, len);
        }
        catch (IOException ioe)
        {
            throw new NetworkErrorException();
        }
        // Returns the requested length; a len larger than the array makes the stream write throw
        // IndexOutOfBoundsException instead.
        return len;
    }

    // Write data to the TCP/IP connection 
    public static int write_raw(connection con, byte[] data)
            throws NetworkErrorException, Exception
    {
        // Always writes the whole array.
        return write_raw(con, data, data.length);
    }

    // Write data followed by newline to the TCP/IP connection 
    public static int write_line(connection con, String data)
            throws NetworkErrorException, Exception
    {
        // Uses the newline string stored at open time, so with "\n" the line "HELO" is sent as
        // five characters.
        String lineFeedCharacter = getCRLF(con);
        String line = data + lineFeedCharacter;
        return write_text(con, line, line.length());
    }

    // Flush output buffer of the TCP/IP connection
    public static void flush(connection con)
            throws NetworkErrorException, Exception
    {
        try {
            PrintWriter writer = (PrintWriter) getValueTable(con).get(SOCKET_OUTSTREAM_KEY);
            writer.flush();
            // checkError reports a failure from this flush or from any earlier write, since
            // PrintWriter only records such errors instead of throwing them.
            if (writer.checkError()) {
                throw new IOException();
            }
        }
        catch (IOException ioe) {
            throw new NetworkErrorException();
        }
        return;
    }
    
    // Close open connection to the remote host on the port specified by the host
    // and port fields in the connection record
    public static void close_connection(connection con)
            throws NetworkErrorException, Exception
    {
        Hashtable connectionTable = connection.getConnectionTable();
        Hashtable valueTable = getValueTable(con);
        try 
        {
            Socket socket = (Socket) valueTable.get(SOCKET_KEY);
            // Closing the socket also closes its streams, so the stored reader and writer cannot
            // be used after this.
            socket.close();
        }
        catch (IOException ioe) 
        {
            throw new NetworkErrorException();
        }
        // The entry is removed only after a successful close; later calls with this handle then
        // find no value table.
        connectionTable.remove(new Integer(con.hashCode()));
        
        return;
    }
    
    // Close all open connections and discard the connection table
    public static void close_all_connections()
            throws NetworkErrorException, Exception
    {
        Hashtable connectionTable = connection.getConnectionTable();
        Enumeration keys = connectionTable.keys();
        Object key = null;
        Hashtable valueTable = null;
        
        // A close failure ends the loop with NetworkErrorException; the entries not yet reached
        // stay in the table, and the table is not discarded.
        while (keys.hasMoreElements())
        {
            key = keys.nextElement();
            valueTable = (Hashtable)connectionTable.get(key);
            
            try 
            {
                Socket socket = (Socket) valueTable.get(SOCKET_KEY);
                socket.close();
            }
            catch (IOException ioe) 
            {
                throw new NetworkErrorException();
            }
            connectionTable.remove(key);
        }
        
        // Drops the shared table; the next getConnectionTable call makes an empty one, so handles
        // from before can no longer be found.
        connection.gcConnectionInstance();
        
        return;
    }

    
    /**
     * Returns the newline string stored for the connection; like getValueTable, it depends on the
     * handle's hash code being the key used at open time.
     */
    private static String getCRLF(connection con) {
        Hashtable connectionTable = connection.getConnectionTable();
        Hashtable valueTable = (Hashtable)connectionTable.get(new Integer(con.hashCode()));
        return valueTable.get(LINEFEED_KEY).toString();
    }
    
    /**
     * Returns null for a handle that was never opened or has already been closed; callers then
     * fail with a NullPointerException on their first lookup.
     */
    private static Hashtable getValueTable(connection con) 
        throws Exception 
    {
        Hashtable connectionTable = connection.getConnectionTable();
        Hashtable valueTable = (Hashtable)connectionTable.get(new Integer(con.hashCode()));
        return valueTable;
    }
    
    // Connection class definition
    public static class connection 
    {
        /**
         * One table for all connections, holding a value table per open connection; it is created
         * lazily and may be set back to null.
         */
        private static Hashtable connectionTable = null;
        
        public static Hashtable getConnectionTable() 
        {
            // Creates the table on first use and again after gcConnectionInstance has cleared it.
            if (connectionTable == null) 
            {
                connectionTable = new Hashtable();
            }
            return connectionTable;
        }
        
        public static void gcConnectionInstance() 
        {
            // Only the reference is cleared; sockets that are still open are not closed here.
            connectionTable = null;
        }
    }

}
