/*
 * Writes a stored string as a UTF-8 request body into the stream supplied by the HTTP entity; the
 * helper argument is not kept.
 */
package com.ixronia.legend.controller;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.http.entity.ContentProducer;

/**
 * Producer for complex content body
 * 
 *
 */
final class RequestBodyProducer implements ContentProducer {
	private String content;

	RequestBodyProducer(LegendNetWorkHelper helper, String content) {
		this.content = content;
	}

	@Override
	final public void writeTo(OutputStream outstream) throws IOException {
		Writer writer;
		writer = new OutputStreamWriter(outstream, "UTF-8");
		// a missing body is sent empty
		if (content != null) {
			writer.write(content);
		}
		writer.flush();
		// Closing the writer also closes the output stream that was passed in.
		writer.close();
	}

}
