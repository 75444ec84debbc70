/*
 * Holds one stored report row: its id, its time in seconds, its type, and the decoded message that
 * matches the type, the event message for 1 and the key-value message for 2. The type is 1 until
 * setTypes is called.
 */
package com.veltevio.gpgame.utils.statistics;

import com.veltevio.gpgame.model.ReportMessages;

public class ReportRecord {
	private int id;
	private int dataTime;
	private ReportMessages.EventMessage message;
	private ReportMessages.ExEventMessage messageEx;
	private int types = 1;

	public void setId(int id) {
		this.id = id;
	}

	public int getDataTime() {
		return dataTime;
	}

	public void setDataTime(int dataTime) {
		this.dataTime = dataTime;
	}

	public ReportMessages.EventMessage getMessage() {
		return message;
	}

	public void setMessage(ReportMessages.EventMessage message) {
		this.message = message;
	}

	public ReportMessages.ExEventMessage getMessageEx() {
		return messageEx;
	}

	public void setMessageEx(ReportMessages.ExEventMessage messageEx) {
		this.messageEx = messageEx;
	}

	public int getTypes() {
		return types;
	}

	public void setTypes(int types) {
		this.types = types;
	}
}
