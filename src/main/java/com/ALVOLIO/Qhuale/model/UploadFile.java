package com.ALVOLIO.Qhuale.model;

import java.io.File;

/** A file to send in a multipart form: the file, its form field and its file name. */
public class UploadFile {

	private File file;
	private String fieldName;
	private String fileName;

	public UploadFile(File file, String fieldName, String fileName) {
		this.file = file;
		this.fieldName = fieldName;
		this.fileName = fileName;
	}

	public File getFile() {
		return file;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFileName() {
		return fileName;
	}
}
