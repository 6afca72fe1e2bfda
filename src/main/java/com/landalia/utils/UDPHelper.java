/*
 * Receives device announcements on a UDP port on its own thread and turns each online notice into
 * a Message for the caller's Handler. Call setCallBack before StartListen, because the thread
 * posts to the handler even when binding fails. StopListen clears the flag and closes the socket,
 * which unblocks receive and ends the loop.
 */
package com.landalia.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.p2p.core.utils.ByteUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Listens for the devices' UDP announcements on a port. Packet layout (little-endian ints):
 * [0] cmd = 1 (device online), [4] contactId, [8] type, [12] subType, [16] customId, [20..25] 6-byte mac.
 * Handler messages: 1 = the port could not be bound, 2 = a device announced itself (Bundle: contactId, ip,
 * type, subType, customId, mac).
 */
public class UDPHelper {

	private static final int HANDLER_MESSAGE_BIND_ERROR = 1;
	private static final int HANDLER_MESSAGE_RECEIVE_MSG = 2;
	private static final int CMD_DEVICE_ONLINE = 1;
	private static final int PACKET_LENGTH = 26;

	private final int port;
	private Handler handler;
	private volatile boolean isListen;
	private volatile DatagramSocket socket;

	public UDPHelper(Context context, int port) {
		this.port = port;
	}

	public void setCallBack(Handler handler) {
		this.handler = handler;
	}

	public void StartListen() {
		isListen = true;
		new Thread() {
			@Override
			public void run() {
				listen();
			}
		}.start();
	}

	/**
	 * Closing the socket makes a blocked receive throw, which ends the loop. If the socket is not
	 * bound yet, listen() sees isListen false after binding and closes it itself.
	 */
	public void StopListen() {
		isListen = false;
		if (socket != null) {
			socket.close();
		}
	}

	private void listen() {
		DatagramSocket s;
		try {
			s = new DatagramSocket(port);
		} catch (SocketException e) {
			handler.sendEmptyMessage(HANDLER_MESSAGE_BIND_ERROR);
			return;
		}
		// Published before the flag check, so a StopListen that runs during binding can still
		// reach the socket.
		socket = s;
		if (!isListen) {
			s.close();
			return;
		}
		// One buffer is reused for every packet; all fields are copied into the Bundle before the
		// next receive overwrites it.
		byte[] buffer = new byte[1024];
		while (isListen) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				s.receive(packet);
			} catch (IOException e) {
				// A closed socket or any I/O error ends listening and closes the socket below.
				break;
			}
			// Drops packets shorter than the 26-byte layout and packets whose command is not
			// device online.
			if (packet.getLength() < PACKET_LENGTH || ByteUtils.readInt(buffer, 0) != CMD_DEVICE_ONLINE) {
				continue;
			}
			Bundle bundle = new Bundle();
			// The id arrives as an int and is handed on as its decimal string.
			bundle.putString("contactId", String.valueOf(ByteUtils.readInt(buffer, 4)));
			bundle.putString("ip", packet.getAddress().getHostAddress());
			bundle.putInt("type", ByteUtils.readInt(buffer, 8));
			bundle.putInt("subType", ByteUtils.readInt(buffer, 12));
			bundle.putInt("customId", ByteUtils.readInt(buffer, 16));
			bundle.putString("mac", ByteUtils.toMacString(buffer, 20));
			Message msg = handler.obtainMessage(HANDLER_MESSAGE_RECEIVE_MSG);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		s.close();
	}
}
