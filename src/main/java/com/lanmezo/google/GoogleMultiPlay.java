/*
 * Runs a two-player real-time match over Google Play Games for the Unity game and relays room
 * events and messages to it through NativeManager. startQuickGame leaves any current room and asks
 * for an auto-matched room. onRoomCreated stores the room id and opens the waiting-room screen,
 * and onActivityResult, called once that screen closes, tells the game to start or leaves the
 * room. onConnectedToRoom records the participants and this player's participant id, which
 * sendMessage needs to address every other peer, and the peer callbacks keep that list current.
 * Each non-OK status callback and leaveRoom clear the keep-screen-on flag that room creation sets.
 */
package com.lanmezo.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evvolia.musicbeato2jam.LifeCycle;
import com.lanmezo.nativemanager.NativeManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class GoogleMultiPlay implements RoomUpdateListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener {
	
	private static final String tag = "GoogleMultiPlay.java";
	final static int RC_SELECT_PLAYERS = 10000;
	/**
	 * The code the waiting-room screen is started with, matched again in onActivityResult.
	 */
	final static int RC_WAITING_ROOM = 10002;
	private Activity activity = null;
	public GoogleMultiPlay()
	{
		activity = UnityPlayer.currentActivity;
	}
	public void startQuickGame(String param) {
		
		// Parsed before the online check, so a non-numeric param throws NumberFormatException even
		// offline; the value becomes the room variant, and only players asking for the same
		// variant are matched together.
		int group_id = Integer.parseInt(param);
		
		if(GooglePlayServices.isOnline())
		{
			multiInit();
			// Auto-match exactly one opponent (minimum 1, maximum 1) with an exclusive bitmask of
			// 0, giving a two-player room.
			Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0);
			
			// build the room config:
			RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
			roomConfigBuilder.setAutoMatchCriteria(am);
			roomConfigBuilder.setVariant(group_id);

			RoomConfig roomConfig = roomConfigBuilder.build();
			
			Games.RealTimeMultiplayer.create(GooglePlayServices.getGoogleApiClient(), roomConfig);
			// Keeps the screen awake while matching and playing; leaveRoom and the non-OK status
			// callbacks clear it again.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	void multiInit() {
		leaveRoom();
	}
	private RoomConfig.Builder makeBasicRoomConfigBuilder() {
		return RoomConfig.builder(this)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}
	private void showUIRoom(Room room) {
		
        // show the waiting room UI
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(GooglePlayServices.getGoogleApiClient(), room, Integer.MAX_VALUE);
        // Integer.MAX_VALUE is passed as the minimum participant count for the waiting room; its
        // result returns through onActivityResult under RC_WAITING_ROOM.
        activity.startActivityForResult(i, RC_WAITING_ROOM);
        NativeManager.getInstance().call("MultiPlay.WaitGame", "WaitGame");

	}
	
	// Keeps the participant list in sync with the room.
    private void updateRoom(Room room) {
        if (room != null) {
            mParticipants = room.getParticipants();
        }
    }
	
	/**
	 * Replaced whole from the Room on connect and on each peer or room-status callback;
	 * sendMessage iterates it.
	 */
	ArrayList<Participant> mParticipants = null;
	private String mRoomId = null;
	private String mMyId = null;
	
	
	public void leaveRoom() {
		try{
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(GooglePlayServices.getGoogleApiClient() != null) {
				// Any exception from the window or the leave call is logged rather than thrown, so
				// callers such as multiInit and onDisconnectedFromRoom carry on.
				Games.RealTimeMultiplayer.leave(GooglePlayServices.getGoogleApiClient(), this, mRoomId);
				mRoomId = null;
			}
		} catch (Exception ex) {
			Log.e(tag, "ReceRoom Error:" + ex.getMessage());
		}
	}
	
	public void sendMessage(String param) {
        // Encoded with the platform default charset, the same one onRealTimeMessageReceived
        // decodes with.
        byte[] mMsgBuf = param.getBytes();
		for( Participant p: mParticipants ) { 
            // This player's own participant id, recorded in onConnectedToRoom, is skipped, so each
            // other participant gets one reliable send with no completion callback.
            if (p.getParticipantId().equals(mMyId)) {continue;}
            Games.RealTimeMultiplayer.sendReliableMessage(GooglePlayServices.getGoogleApiClient(), null, mMsgBuf,
                    mRoomId, p.getParticipantId());
        }
	}
	
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		Log.w(tag, "onRoomCreated");
		if( statusCode!= GamesStatusCodes.STATUS_OK )
		{
			// No room was made, and room is null.
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return;
		}
		
		mRoomId = room.getRoomId();
		showUIRoom(room);
	}
	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if( statusCode!= GamesStatusCodes.STATUS_OK )
		{
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	@Override
	public void onLeftRoom(int statusCode, String roomId) {
	}
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if( statusCode!= GamesStatusCodes.STATUS_OK )
		{
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		String msg = new String(rtm.getMessageData());
		NativeManager.getInstance().call("MultiPlay.MessageReceived", msg);
	}
	@Override
	public void onConnectedToRoom(Room room) {
		mParticipants = room.getParticipants();
        // Maps the signed-in player's id to this room's participant id, which is the value
        // sendMessage compares against.
        mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(GooglePlayServices.getGoogleApiClient()));
	}
	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Leaves the room and clears the screen flag before telling the game the opponent has
		// gone.
		leaveRoom();
		NativeManager.getInstance().call("MultiPlay.DisconnectedFromRoom", "Challenger exit game.");
	}
	@Override
	public void onP2PConnected(String participantId) {
	}
	@Override
	public void onP2PDisconnected(String participantId) {
	}
	@Override
	public void onPeerDeclined(Room room, List<String> peers) {
		updateRoom(room);
	}
	@Override
	public void onPeerInvitedToRoom(Room room, List<String> peers) {
		updateRoom(room);
	}
	@Override
	public void onPeerJoined(Room room, List<String> peers) {
		updateRoom(room);
	}
	@Override
	public void onPeerLeft(Room room, List<String> peers) {
		updateRoom(room);
	}
	@Override
	public void onPeersConnected(Room room, List<String> peers) {
		updateRoom(room);
	}
	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {
		updateRoom(room);
	}
	@Override
	public void onRoomAutoMatching(Room room) {
		updateRoom(room);
	}
	@Override
	public void onRoomConnecting(Room room) {
		updateRoom(room);
	}
	
	public void onActivityResult() {
		// The codes are read from LifeCycle, not passed in, so the activity must store them before
		// calling this.
		int requestCode = LifeCycle.getRequestCode();
		int resultCode = LifeCycle.getResultCode();
		
		if( requestCode == RC_WAITING_ROOM )
		{	
			// Any result other than OK, such as the player backing out of the waiting room, leaves
			// the room.
			if( resultCode == Activity.RESULT_OK ) {
				NativeManager.getInstance().call("MultiPlay.StartGame", "StartGame");
			}
			else {
				leaveRoom();
			}
		}
	}
	
}
