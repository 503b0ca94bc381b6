/*
 * Builds a mail message over a series of calls and sends it through JavaMail in one go when the
 * data is closed; no server is contacted before that. open_connection stores a per-connection
 * table (message, sender and recipient lists, text written so far, attachment name) in one static
 * map keyed by the connection object's hashCode. mail and rcpt fill the lists, and write_data
 * turns header lines into message headers and addresses while appending the rest as body text.
 * close_data builds a text part plus an optional file part, sends, and drops the table, so calls
 * must run open_connection, mail, rcpt, write_data, then close_data or data; quit drops the table
 * unsent.
 */
package com.mimevex.plsql.runtime.functions;

import com.mimevex.plsql.runtime.functions.exceptions.TransientErrorException;
import com.sun.mail.smtp.SMTPMessage;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class utl_smtp {
	
	public utl_smtp() {
	}
	
	/**
	 * Keys of each connection's table: MESSAGE holds the message, SENDER and RECIPIENT Vectors of
	 * address strings, DATA the text kept so far, ATTACHMENT a file name or "", and
	 * ATTACHMENT_TYPE "inline" or "attachment", set only when a content-disposition header names
	 * one of them.
	 */
	private static final String MESSAGE = "Message Key";
	
	private static final String SENDER = "Sender";
	
	private static final String RECIPIENT = "Recipient";

	private static final String DATA = "Data";
	
	private static final String ATTACHMENT = "Attachment";
	
	private static final String ATTACHMENT_TYPE = "Attachment Type";
	
	/**
	 * Every method declared to return a reply returns null.
	 */
	public static class reply {
		
	}
	
	public static class connection {
		/**
		 * One map shared by all connections, made on the first call to getMailConnectionTable; it
		 * maps the Integer hashCode of a connection object to that connection's table.
		 */
		private static Hashtable messageTable = null;
		public static Hashtable getMailConnectionTable() {
			if (messageTable == null) {
				messageTable = new Hashtable();
			}
			return messageTable;
		}
	}
	
	public static connection open_connection(String host, int port, int timeout) throws TransientErrorException, Exception {
		try {
			// Each connection keeps its own host, port and timeout (seconds; a negative one is none).
			Properties properties = new Properties(System.getProperties());
			properties.put("mail.smtp.host", host);
			properties.put("mail.smtp.port", String.valueOf(port));
			// The timeout becomes milliseconds: 30 gives "30000", and the default -1 gives
			// "-1000".
			properties.put("mail.smtp.timeout", String.valueOf(timeout * 1000));
			Session session = Session.getInstance(properties, null);
			// Debug mode makes the session print its protocol trace when the message is sent.
			session.setDebug(true);
			MimeMessage message = new SMTPMessage(session);
			Hashtable connectionTable = connection.getMailConnectionTable();
			connection con = new connection();
			// connection does not override hashCode, so this is the object's identity hash, and
			// every later lookup rebuilds the same key from the object passed in.
			Integer key = new Integer(con.hashCode());
			Hashtable table = new Hashtable();
			table.put(SENDER, new Vector());
			table.put(RECIPIENT, new Vector());
			table.put(DATA, "");
			table.put(MESSAGE, message);
			// An empty name means no attachment; close_data tests for it.
			table.put(ATTACHMENT, "");
			connectionTable.put(key,table);
			return con;
		} catch (Exception exp) {
			exp.printStackTrace();
			// Any failure while setting up prints its stack trace and surfaces only as
			// TransientErrorException.
			throw new TransientErrorException();
		}
	}

	public static connection open_connection(String host, int port) throws TransientErrorException, Exception {
		return open_connection(host, port,-1);
	}

	public static connection open_connection(String host, double port) throws TransientErrorException, Exception {
		// The cast truncates, so 25.9 becomes port 25.
		return open_connection(host, (int)port,-1);
	}

	public static reply open_connection(String host, int port, connection c, int timeout) throws TransientErrorException, Exception {
		// The caller's connection takes over the table of the one opened.
		Hashtable connectionTable = connection.getMailConnectionTable();
		// The inner call registers a table under a new object's key, remove takes it off that key,
		// and put files it under c, replacing any table c already had.
		connectionTable.put(new Integer(c.hashCode()), connectionTable.remove(new Integer(open_connection(host, port, timeout).hashCode())));
		return null;
	}

	public static reply open_connection(String host, int port, connection c) throws TransientErrorException, Exception {
		return open_connection(host, port, c, -1);
	}

	/**
	 * This and the other command methods below that return null act on nothing.
	 */
	public static reply command(connection c, String cmd, String arg) throws Exception {
		return null;
	}

	public static reply command(connection c, String cmd) throws Exception {
		return null;
	}

	public static reply command_replies(connection c, String cmd, String arg) {
		return null;
	}

	public static reply command_replies(connection c, String cmd) {
		return null;
	}

	public static reply helo(connection c, String domain) {
		return null;
	}

	public static reply ehlo(connection c, String domain) {
		return null;
	}

	/**
	 * parameters is ignored; each call appends, and close_data uses only the first sender. Once
	 * the table is removed by close_data or quit, the lookup yields null and this throws
	 * NullPointerException.
	 */
	public static reply mail(connection c, String sender, String parameters) {
		Vector senderVector = getSenderForConnection(c);
		senderVector.add(sender);
		return null;
	}

	public static reply mail(connection c, String sender) {
		return mail(c, sender, null);
	}

	public static reply rcpt(connection c, String recipient, String parameters) {
		Vector recipientVector = getRecipientForConnection(c);
		recipientVector.add(recipient);
		// The same Vector goes back in; it was already changed in place.
		getValueTable(c).put(RECIPIENT, recipientVector);
		return null;
	}

	public static reply rcpt(connection c, String recipient) {
		return rcpt(c, recipient, null);
	}

	public static reply open_data(connection c) {
		return null;
	}

	public static reply write_data(connection c, String data) throws TransientErrorException, Exception {
		try {
			Message message = (Message)getValueTable(c).get(MESSAGE);
			String written = (String)getValueTable(c).get(DATA);
			// DATA starting with a line end also counts: headers "To: a\r\n\r\nHi" leave DATA as
			// "\r\nHi", so every later chunk is body text.
			if (("\r\n" + written).indexOf("\r\n\r\n") >= 0) {
				// A blank line has been written: what follows is body text.
				getValueTable(c).put(DATA, written + data);
				return null;
			}
			// Each header key is handled once per call, at its first line before the chunk's blank
			// line; a second To line stays in the text.
			if (headerIndex(data, "to:") >= 0) {
				//Read To headers, for multiple recipients get seperated using , or ; format.
				assignAddressToMessage(c, data, "to:");
				data = removeHeader(data, "to:");
			}
			if (headerIndex(data, "bcc:") >= 0) {
				//Remove BCC recipients from the rcpt list and add them as BCC
				assignAddressToMessage(c, data, "bcc:");
				data = removeHeader(data, "bcc:");
			}
			// A "Bcc:" line never matches here, because the key has to start a line.
			if (headerIndex(data, "cc:") >= 0) {
				assignAddressToMessage(c, data, "cc:");
				data = removeHeader(data, "cc:");
			}
			if (headerIndex(data, "date:") >= 0) {
				//Adds the date header value
				message.addHeader("date", getHeaderValue(data, "date:"));
				data = removeHeader(data, "date:");
			}
			if (headerIndex(data, "from:") >= 0) {
				//Read From headers, for multiple recipients get seperated using , or ; format.
				assignAddressToMessage(c, data, "from:");
				data = removeHeader(data, "from:");
			}
			if (headerIndex(data, "content-disposition:") >= 0) {
				//Read Content Disposition and assigne file as attachment or inline.
				String attachFile = getHeaderValue(data, "content-disposition:");
				String fileName = null;
				// A value naming both words is treated as inline.
				if (attachFile.toLowerCase().indexOf("inline") >= 0 || attachFile.toLowerCase().indexOf("attachment") >= 0) {
					// The file name is looked up anywhere in this chunk, not only in this header.
					fileName = parseFileName(data);
					getValueTable(c).put(ATTACHMENT, fileName);
					if (attachFile.toLowerCase().indexOf("inline") >= 0) {
						getValueTable(c).put(ATTACHMENT_TYPE, "inline");
					}
					else {
						getValueTable(c).put(ATTACHMENT_TYPE, "attachment");
					}
				}
				// The header also goes onto the message as written.
				message.addHeader("content-disposition", attachFile);
				data = removeHeader(data, "content-disposition:");
			}
			if (headerIndex(data, "content-transfer-encoding:") >= 0) {
				//Read Content Transfer Encodeing and adds as a header.
				message.addHeader("content-transfer-encoding", getHeaderValue(data, "content-transfer-encoding:"));
				data = removeHeader(data, "content-transfer-encoding:");
			}
			if (headerIndex(data, "subject:") >= 0) {
				//Read Subject header and assign it as message subject
				message.setSubject(getHeaderValue(data, "subject:"));
				data = removeHeader(data, "subject:");
			}
			if (headerIndex(data, "content-type:") >= 0) {
				//Read Content Type and adds as a header.
				message.addHeader("content-type", getHeaderValue(data, "content-type:"));
				data = removeHeader(data, "content-type:");
			}
			if (headerIndex(data, "x-mailer:") >= 0) {
				//Read X-mailer headers and adds as a custom header.
				message.addHeader("x-mailer", getHeaderValue(data, "x-mailer:"));
				data = removeHeader(data, "x-mailer:");
			}
			if (headerIndex(data, "x-priority:") >= 0) {
				//Read X-Priority and adds as a custom header.
				message.addHeader("x-priority", getHeaderValue(data, "x-priority:"));
				data = removeHeader(data, "x-priority:");
			}
			// What survives the removals is appended; "Subject: Hi\r\n\r\nBody" adds "\r\nBody".
			String _data = (String)getValueTable(c).get(DATA);
			_data = _data + data;
			getValueTable(c).put(DATA, _data);
			return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new TransientErrorException();
		}
	}

	public static reply write_raw_data(connection c, byte[] data) {
		return null;
	}

	public static reply data(connection c, String body) throws TransientErrorException, Exception {
		// The body goes through the same header parsing, so data(c, "Subject: x\r\n\r\nHi") sets
		// the subject.
		write_data(c, body);
		close_data(c);
		return null;
	}

	public static reply close_data(connection c) throws TransientErrorException, Exception {
		try {
			Message message = (Message)getValueTable(c).get(MESSAGE);
			String data = (String)getValueTable(c).get(DATA);
			BodyPart messagePart = new MimeBodyPart();
			// The text keeps each line end written; the ends left by removed headers are trimmed.
			messagePart.setText(data.trim());
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messagePart);
			//Attach the file named in the content-disposition header, if any
			String fileName = (String)getValueTable(c).get(ATTACHMENT);
			// The file is read only if a content-disposition header supplied a name.
			if (!fileName.equals("")) {
				BodyPart attachmentPart = new MimeBodyPart();
				// The file is taken from the working folder only.
				File folder = new File(".").getCanonicalFile();
				File file = new File(fileName).getCanonicalFile();
				if (!file.toPath().startsWith(folder.toPath())) {
					// This is caught below, so the caller gets a new TransientErrorException and
					// nothing is sent.
					throw new TransientErrorException();
				}
				DataSource source = new FileDataSource(file);
				attachmentPart.setDataHandler(new DataHandler(source));
				// The part is named as the header wrote it, not by its canonical path.
				attachmentPart.setFileName(fileName);
				String attachementType = getValueTable(c).get(ATTACHMENT_TYPE).toString();
				if (attachementType.equalsIgnoreCase("inline")) {
					attachmentPart.setDisposition(Part.INLINE);
				}
				else {
					attachmentPart.setDisposition(Part.ATTACHMENT);
				}
				multipart.addBodyPart(attachmentPart);
			}
			// rcpt recipients not named in a To, Cc or Bcc header are added once, as To.
			Vector recipients = getRecipientForConnection(c);
			if (recipients.size() > 0) {
				Enumeration enumeration = recipients.elements();
				while (enumeration.hasMoreElements()) {
					String address = (String)enumeration.nextElement();
					// Non-strict parsing lets one entry hold several comma-separated addresses.
					message.addRecipients(Message.RecipientType.TO, InternetAddress.parse(address.trim(), false));
				}
			}
			// The mail() sender is the envelope sender, whatever the From: header says.
			Vector senders = getSenderForConnection(c);
			if (senders.size() > 0) {
				((SMTPMessage)message).setEnvelopeFrom((String)senders.firstElement());
			}
			message.setContent(multipart);
			Transport.send(message);
			// The table is dropped only after a successful send; after a failure it stays until
			// quit.
			removeConnection(c);
			return null;
		}
		catch(Exception exp) {
			exp.printStackTrace();	
			throw new TransientErrorException();
		}
	}

	public static reply rset(connection c) {
		return null;
	}

	public static reply vrfy(connection c, String recipient) {
		return null;
	}

	public static reply help(connection c, String topic) {
		return null;
	}

	public static reply help(connection c) {
		return null;
	}

	public static reply noop(connection c) {
		return null;
	}

	public static reply quit(connection c) throws Exception {
		// A second call finds no table and does nothing.
		removeConnection(c);
		return null;
	}
	
	public static String getHeaderValue(String data, String key) {
		// Callers check headerIndex first. For "Subject: Hi\r\n..." and key "subject:", m is 8, n
		// is 11, and the value is "Hi".
		int m = headerIndex(data, key) + key.length();
		int n = data.indexOf("\r\n", m);
		if (n < 0) {
			n = data.length();
		}
		return data.substring(m, n).trim();
	}
	
	private static Message getMessageForConnection(connection c) {
		return (Message)getValueTable(c).get(MESSAGE);
	}
	
	private static Vector getSenderForConnection(connection c) {
		return (Vector)getValueTable(c).get(SENDER);
	}
	
	private static Vector getRecipientForConnection(connection c) {
		return (Vector)getValueTable(c).get(RECIPIENT);
	}
		
	private static Hashtable getValueTable(connection c) {
		return (Hashtable)connection.getMailConnectionTable().get(new Integer(c.hashCode()));
	}
	
	private static String parseFileName(String data) {
		String textToParse = "filename=";
		// The match is case-insensitive; with no "filename=" the result is "" and no file is
		// attached.
		int m = data.toLowerCase().indexOf(textToParse);
		if (m < 0) {
			return "";
		}
		m += textToParse.length();
		int n = data.indexOf("\r\n", m);
		if (n < 0) {
			n = data.length();
		}
		String fileName = data.substring(m, n);
		if (fileName.trim().startsWith("\"")) {
			// A quoted name loses its quotes: "\"report.txt\"" gives "report.txt". Unquoted, the
			// rest of the line is kept as it stands.
			fileName = fileName.replace('"', ' ').trim();
		}
		return fileName;
	}
	
	private static void removeConnection(connection c) throws Exception {
		Hashtable table = getValueTable(c);
		if (table != null) {
			connection.getMailConnectionTable().remove(new Integer(c.hashCode()));
		}
	}
	
	private static void assignAddressToMessage(connection c, String data, String key) throws Exception {
		String to = getHeaderValue(data, key);
		// Both separators split addresses, so "a@x; b@x" yields two tokens.
		to = to.replace(';', ',');
		StringTokenizer st = new StringTokenizer(to,",");
		Vector recipients = getRecipientForConnection(c);
		while (st.hasMoreTokens()) {
			String toID = st.nextToken();
			// An address leaves the rcpt list only on an exact match after trimming, and only one
			// copy of it is removed. "Bob <b@x>" does not match "b@x", and From addresses are
			// removed too.
			if (recipients.contains(toID.trim())) {
				recipients.remove(toID.trim());
			}		
		}
		try {
			Message message = (Message)getValueTable(c).get(MESSAGE);
			if (key.equalsIgnoreCase("from:")) {
				message.addFrom(InternetAddress.parse(to, false));
				return;
			}
			Message.RecipientType rcptType;
			if (key.equalsIgnoreCase("to:")) {
				rcptType = Message.RecipientType.TO;
			}
			else if (key.equalsIgnoreCase("cc:")) {
				rcptType = Message.RecipientType.CC;
			}
			else {
				rcptType = Message.RecipientType.BCC;
			}
			message.addRecipients(rcptType , InternetAddress.parse(to, false));
		}		
		catch(MessagingException exp) {
			exp.printStackTrace();
			// The MessagingException becomes a plain Exception, which write_data turns into
			// TransientErrorException.
			throw new Exception();
		}		
	}
	
	/**
	 * Where the header key starts a line of data before its first blank line, else -1; what
	 * follows a blank line is body text.
	 */
	private static int headerIndex(String data, String key) {
		// Lowercasing makes the match case-insensitive for the lowercase keys used. With "Subject:
		// x\r\n\r\nTo: y", end is 12 and "\r\nto:" is at 14, so To is body text and gives -1.
		String text = "\r\n" + data.toLowerCase();
		int end = text.indexOf("\r\n\r\n");
		int n = text.indexOf("\r\n" + key);
		return (n < 0 || (end >= 0 && n >= end)) ? -1 : n;
	}

	private static String removeHeader(String data, String key) throws Exception {
		int n = headerIndex(data, key);
		// The header line goes with its line end, which would otherwise read as the blank line.
		int m = data.indexOf("\r\n", n) + 2;
		// With no line end after the header, m is 1 and the header runs to the end of data.
		if (m < 2) {
			m = data.length();
		}
		return data.substring(0, n) + data.substring(m);
	}
}
