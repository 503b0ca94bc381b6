/*
 * Checks utl_tcp reads and writes against a loopback echo server run by a daemon thread, which
 * serves one accepted socket at a time and sends each byte back. The delay field lets a test hold
 * back echoes so that reads must wait. Each test opens connections through open with a chosen
 * timeout, and awaitAvailable polls until echoed bytes have arrived before non-waiting reads.
 * After each test, all utl_tcp connections are closed before the server socket.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mimevex.plsql.runtime.functions.exceptions.BadArgumentException;
import com.mimevex.plsql.runtime.functions.exceptions.NetworkErrorException;
import com.mimevex.plsql.runtime.functions.exceptions.TransferTimeoutException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Talks to an echo server on the loopback address that answers each byte after a delay.
 */
public class utl_tcpTest
{
	ServerSocket server;
	/**
	 * Volatile because the echo thread reads it while a test thread sets it; 0 echoes at once.
	 */
	volatile int delay = 0;

	@Before
	public void startEchoServer() throws Exception
	{
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread echo = new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						// Serves one peer until it sends end of stream, then accepts the next;
						// closing the server makes accept throw, which ends the thread.
						Socket peer = server.accept();
						InputStream in = peer.getInputStream();
						OutputStream out = peer.getOutputStream();
						for (int b; (b = in.read()) != -1;)
						{
							// Sleeps only when the byte just read is the last one buffered, so a
							// burst such as "late\r\n" echoes five bytes at once and the final
							// byte after the delay.
							if (delay > 0 && in.available() == 0)
								Thread.sleep(delay);
							out.write(b);
							out.flush();
						}
					}
				}
				catch (Exception closed)
				{
				}
			}
		};
		echo.setDaemon(true);
		echo.start();
	}

	@After
	public void stopEchoServer() throws Exception
	{
		// Closing the connections first lets the echo thread see end of stream from its peer.
		utl_tcp.close_all_connections();
		server.close();
	}

	utl_tcp.connection open(int timeout) throws Exception
	{
		return utl_tcp.open_connection("127.0.0.1", server.getLocalPort(), null, 0, -1, -1, null, utl_tcp.CRLF, timeout);
	}

	void awaitAvailable(utl_tcp.connection c, int bytes) throws Exception
	{
		// Polls at most 500 times 10 ms, about five seconds, and never fails on its own; the read
		// that follows does the checking.
		for (int i = 0; i < 500 && utl_tcp.available(c) < bytes; i++)
			Thread.sleep(10);
	}

	@Test
	public void convertedCodeExchangesLines() throws Exception
	{
		utl_tcp.connection c = open(5);
		// 7 counts the five letters plus the CRLF line end.
		assertEquals(7, utl_tcp.write_line(c, "hello"));
		// true drops the line end; the get_line below, called without it, keeps "\r\n".
		assertEquals("hello", utl_tcp.get_line(c, true));
		utl_tcp.write_line(c, "again");
		assertEquals("again\r\n", utl_tcp.get_line(c));
		utl_tcp.close_connection(c);
	}

	@Test
	public void readsWaitForDataUpToTheTimeout() throws Exception
	{
		delay = 300;
		utl_tcp.connection c = open(5);
		utl_tcp.write_line(c, "late");
		assertEquals("late", utl_tcp.get_line(c, true));
		utl_tcp.write_text(c, "x");
		// The first element of read_text's result is the number of characters read, here 1.
		assertEquals(Integer.valueOf(1), utl_tcp.read_text(c, "", 1)[0]);

		// With a -1 timeout and nothing sent back, get_line is expected to throw
		// TransferTimeoutException.
		utl_tcp.connection noWait = open(-1);
		try
		{
			utl_tcp.get_line(noWait);
			fail();
		}
		catch (TransferTimeoutException expected)
		{
		}
	}

	@Test
	public void rawAndTextReadsTakeWhatIsAvailable() throws Exception
	{
		utl_tcp.connection c = open(-1);
		utl_tcp.write_text(c, "abcdef");
		awaitAvailable(c, 6);
		assertEquals("abc", utl_tcp.get_text(c, 3));
		byte[] data = new byte[10];
		// Asks for 10 bytes but gets the 3 left, so read_raw returns what is available.
		assertEquals(3, utl_tcp.read_raw(c, data, 10));
		assertEquals("def", new String(data, 0, 3));
		try
		{
			// A length of 0 is refused.
			utl_tcp.read_raw(c, data, 0);
			fail();
		}
		catch (BadArgumentException expected)
		{
		}
	}

	@Test
	public void rawBytesGoOutAsTheyAreAndTextKeepsOnlyTheBytesRead() throws Exception
	{
		utl_tcp.connection c = open(-1);
		// Bytes that are not valid UTF-8, including a zero, must come back unchanged.
		byte[] raw = {(byte)0xC3, (byte)0xFF, 0, 65};
		assertEquals(4, utl_tcp.write_raw(c, raw));
		awaitAvailable(c, 4);
		assertArrayEquals(raw, utl_tcp.get_raw(c, 4));
		utl_tcp.write_text(c, "ab");
		awaitAvailable(c, 2);
		// Only two bytes are buffered, so get_text returns two characters, not ten.
		assertEquals("ab", utl_tcp.get_text(c, 10));
	}

	@Test
	public void badConnectionsAreRefused() throws Exception
	{
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		try
		{
			// Unlike utl_smtp, a refused port fails already at open time, with
			// NetworkErrorException.
			utl_tcp.open_connection("127.0.0.1", port);
			fail();
		}
		catch (NetworkErrorException expected)
		{
		}
		try
		{
			// A final argument of 0 makes the five-argument form throw BadArgumentException.
			utl_tcp.open_connection("127.0.0.1", server.getLocalPort(), null, 0, 0);
			fail();
		}
		catch (BadArgumentException expected)
		{
		}
	}
}
