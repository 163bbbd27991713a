/**
 * An invitation to a room: the room's id and game type.
 */
public final class RoomRequest {
    public final int roomId;
    public final int roomType;

    public RoomRequest(int roomId, int roomType) {
        this.roomId = roomId;
        this.roomType = roomType;
    }
}
