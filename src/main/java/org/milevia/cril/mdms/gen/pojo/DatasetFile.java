/*
 * Serializable bean for a written CSV file. It holds the owning dataset id, creation and
 * expiration dates, byte size, a display file name, a MIME type and the URL to read the file from.
 * It has only plain accessors, with no checks and no link between fields.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;

/**
 * A CSV file written for a dataset or a study-mart matrix, with the URL it can be read from.
 */
@SuppressWarnings("serial")
public class DatasetFile implements Serializable {

	/**
	 * Boxed, so it reads null until a dataset id is set.
	 */
	private Integer datasetId;
	private Date creationDate;
	private Date expirationDate;
	/**
	 * A primitive long, so an unset size reads 0 rather than null.
	 */
	private long fileSize;
	private String userFriendlyFilename;
	private String mimeType;
	/**
	 * The field has the same name as its type. Java keeps type and variable names apart, so URL
	 * still names the class in the declarations below.
	 */
	private URL URL;

	public DatasetFile() {
	}

	public Integer getDatasetId() {
		return datasetId;
	}

	public void setDatasetId(Integer datasetId) {
		this.datasetId = datasetId;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getUserFriendlyFilename() {
		return userFriendlyFilename;
	}

	public void setUserFriendlyFilename(String userFriendlyFilename) {
		this.userFriendlyFilename = userFriendlyFilename;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public URL getURL() {
		return URL;
	}

	public void setURL(URL URL) {
		this.URL = URL;
	}

}
