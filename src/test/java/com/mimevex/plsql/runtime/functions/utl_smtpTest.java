package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mimevex.plsql.runtime.functions.exceptions.TransientErrorException;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sends mail to a GreenMail SMTP server on the loopback address.
 */
public class utl_smtpTest
{
	/**
	 * Supplies a folder outside the working folder, where a file is placed that must not be
	 * attached.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	GreenMail mailServer;

	@Before
	public void startMailServer()
	{
		// Port 0 with dynamicPort lets GreenMail choose a free port, which the tests read back
		// through getSmtp().getPort(); a new instance per test starts with no stored messages.
		mailServer = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		mailServer.start();
	}

	@After
	public void stopMailServer()
	{
		mailServer.stop();
	}

	@Test
	public void convertedCodeSendsAMailWithAnAttachment() throws Exception
	{
		// The report sits under the working folder's target directory;
		// aFileOutsideTheWorkingFolderIsNotAttached shows that a file outside the working folder
		// makes close_data fail instead.
		File report = new File("target", "report.txt");
		report.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(report);
		writer.write("report body");
		writer.close();

		utl_smtp.connection c = utl_smtp.open_connection("127.0.0.1", mailServer.getSmtp().getPort());
		utl_smtp.helo(c, "localhost");
		utl_smtp.mail(c, "sender@example.test");
		utl_smtp.rcpt(c, "to@example.test");
		utl_smtp.open_data(c);
		utl_smtp.write_data(c, "Subject: Monthly report\r\n");
		utl_smtp.write_data(c, "From: sender@example.test\r\nCc: copy@example.test\r\nBcc: hidden@example.test\r\n");
		utl_smtp.write_data(c, "Content-Disposition: attachment; filename=\"" + report.getPath() + "\"\r\n");
		// No blank line comes before this text and it has no line end, yet the test expects it as
		// the first body part.
		utl_smtp.write_data(c, "Here is the report.");
		utl_smtp.close_data(c);
		utl_smtp.quit(c);

		MimeMessage[] received = mailServer.getReceivedMessages();
		// Only one rcpt was issued, but GreenMail stores one copy per delivered recipient, so
		// three messages means the Cc and Bcc header addresses are expected to be delivered to as
		// well.
		assertEquals(3, received.length);
		MimeMessage mail = received[0];
		assertEquals("Monthly report", mail.getSubject());
		assertEquals("[to@example.test]", Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
		assertEquals("[copy@example.test]", Arrays.toString(mail.getRecipients(Message.RecipientType.CC)));
		assertEquals("[sender@example.test]", Arrays.toString(mail.getFrom()));
		// The content is multipart even for plain text: part 0 holds the text and part 1 the
		// attachment.
		Multipart parts = (Multipart)mail.getContent();
		assertEquals("Here is the report.", parts.getBodyPart(0).getContent());
		Part attachment = parts.getBodyPart(1);
		assertEquals(Part.ATTACHMENT, attachment.getDisposition());
		assertEquals("report body", attachment.getContent());
	}

	@Test
	public void bodyLinesKeepTheirEndsAndMailGivesTheEnvelopeSender() throws Exception
	{
		// No helo, open_data or quit is called; close_data alone is expected to complete delivery.
		utl_smtp.connection c = utl_smtp.open_connection("127.0.0.1", mailServer.getSmtp().getPort());
		utl_smtp.mail(c, "shop@example.test");
		utl_smtp.rcpt(c, "customer@example.test");
		utl_smtp.write_data(c, "Dear customer,\r\n");
		utl_smtp.write_data(c, "your parcel left.\r\n");
		utl_smtp.close_data(c);

		MimeMessage mail = mailServer.getReceivedMessages()[0];
		// The CRLF between the two writes is kept, while the one ending the last write is dropped.
		assertEquals("Dear customer,\r\nyour parcel left.", ((Multipart)mail.getContent()).getBodyPart(0).getContent());
		// Return-Path carries the address given to mail, because no From header is written.
		assertEquals("<shop@example.test>", mail.getHeader("Return-Path")[0]);
	}

	@Test
	public void bodyTextAfterTheHeadersStaysOnTheCallersConnection() throws Exception
	{
		// The three-argument open_connection fills a connection the caller created, and later
		// calls use that same object.
		utl_smtp.connection c = new utl_smtp.connection();
		utl_smtp.open_connection("127.0.0.1", mailServer.getSmtp().getPort(), c);
		utl_smtp.mail(c, "shop@example.test");
		utl_smtp.rcpt(c, "customer@example.test");
		// After the blank line, the Cc line is body text: the test expects one message only, so it
		// adds no recipient. The inline disposition attaches nothing, which leaves one part.
		utl_smtp.write_data(c, "Subject: Welcome\r\nContent-Disposition: inline\r\n\r\nWelcome to: the shop\r\nCc: nobody@example.test");
		utl_smtp.close_data(c);

		MimeMessage[] received = mailServer.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Welcome", received[0].getSubject());
		Multipart parts = (Multipart)received[0].getContent();
		assertEquals(1, parts.getCount());
		assertEquals("Welcome to: the shop\r\nCc: nobody@example.test", parts.getBodyPart(0).getContent());
	}

	@Test
	public void headersAfterARemovedHeaderAreReadAndLaterWritesAfterTheBlankLineAreBody() throws Exception
	{
		utl_smtp.connection c = utl_smtp.open_connection("127.0.0.1", mailServer.getSmtp().getPort());
		// Both addresses are envelope recipients, so GreenMail keeps two copies.
		utl_smtp.rcpt(c, "boss@example.test");
		utl_smtp.rcpt(c, "hidden@example.test");
		// The Bcc line sits between To and From; the expected From and Subject show that header
		// reading goes on after it, and CC stays null.
		utl_smtp.write_data(c, "To: boss@example.test\r\nBcc: hidden@example.test\r\nFrom: app@example.test\r\nSubject: s\r\n\r\nbody");
		utl_smtp.close_data(c);

		MimeMessage[] received = mailServer.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("s", received[0].getSubject());
		assertEquals("[boss@example.test]", Arrays.toString(received[0].getRecipients(Message.RecipientType.TO)));
		assertEquals(null, received[0].getRecipients(Message.RecipientType.CC));
		assertEquals("[app@example.test]", Arrays.toString(received[0].getFrom()));
		assertEquals("body", ((Multipart)received[0].getContent()).getBodyPart(0).getContent());

		// Clears the first exchange's copies so the count below covers only the second connection.
		mailServer.purgeEmailFromAllMailboxes();
		c = utl_smtp.open_connection("127.0.0.1", mailServer.getSmtp().getPort());
		utl_smtp.rcpt(c, "boss@example.test");
		// The blank line closes the headers within this write, so the whole next write, Cc line
		// included, is body and adds no recipient.
		utl_smtp.write_data(c, "Subject: Report\r\n\r\n");
		utl_smtp.write_data(c, "Memo\r\nCc: the finance team, please note the totals\r\n");
		utl_smtp.close_data(c);
		received = mailServer.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Report", received[0].getSubject());
		assertEquals("Memo\r\nCc: the finance team, please note the totals", ((Multipart)received[0].getContent()).getBodyPart(0).getContent());
	}

	@Test
	public void aFileOutsideTheWorkingFolderIsNotAttached() throws Exception
	{
		File secret = folder.newFile("secret.txt");
		utl_smtp.connection c = utl_smtp.open_connection("127.0.0.1", mailServer.getSmtp().getPort());
		utl_smtp.rcpt(c, "to@example.test");
		utl_smtp.write_data(c, "Content-Disposition: attachment; filename=\"" + secret.getPath() + "\"\r\n\r\nsee attached");
		try
		{
			// The refusal is expected at close_data as TransientErrorException, with nothing
			// reaching the server.
			utl_smtp.close_data(c);
			fail();
		}
		catch (TransientErrorException expected)
		{
		}
		assertEquals(0, mailServer.getReceivedMessages().length);
	}

	@Test
	public void anUnreachableServerIsATransientError() throws Exception
	{
		// Binding port 0 and closing the socket at once yields a port with no listener.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		// open_connection and rcpt are not expected to fail here; the connection error is expected
		// only when data sends the message.
		utl_smtp.connection c = utl_smtp.open_connection("127.0.0.1", port);
		utl_smtp.rcpt(c, "to@example.test");
		try
		{
			utl_smtp.data(c, "Subject: lost\r\nnobody listens");
			fail();
		}
		catch (TransientErrorException expected)
		{
		}
	}
}
