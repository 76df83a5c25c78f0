/*
 * Models a ticket row from the Tickets table, holding its type name, schedule day, sort order and
 * URL. The private TicketSchema registers the columns, builds the create SQL and maps cursor rows
 * into Ticket objects. Because the constructor is private, instances come only from that schema.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class Ticket extends Model {
	
	public static final ModelSchema SCHEMA = new TicketSchema();

	private static final class TicketSchema extends ModelSchema {

		TicketSchema() {
			super.addColumn( "TicketId", new IntegerColumn( "TicketId" ) );

			super.addColumn( "TicketTypeName", new TextColumn( "TicketTypeName" ) );

			super.addColumn( "ScheduleDayId", new IntegerColumn( "ScheduleDayId" ) );

			super.addColumn( "SortOrder", new IntegerColumn( "SortOrder" ) );

			super.addColumn( "TicketUrl", new TextColumn( "TicketUrl" ) );
		}

		@Override
		public String getCreateTableSql() {
			// The column order here differs from the addColumn order. createFromCursor passes each
			// column by name, so the order does not matter there.
			return "CREATE TABLE IF NOT EXISTS Tickets(TicketId INTEGER PRIMARY KEY,ScheduleDayId INTEGER,TicketUrl TEXT,TicketTypeName TEXT,SortOrder INTEGER)";
		}

		@Override
		public String getPrimaryKey() {
			return "TicketId";
		}

		@Override
		public Collection<String> getDataKeys() {
			return Arrays.asList( "Tickets" );
		}

		@Override
		public ModelType getModelType() {
			return ModelType.TICKETS;
		}

		@Override
		public String getTableName() {
			return "Tickets";
		}

		@Override
		public Model createFromCursor( final Cursor cursor ) {
			final Ticket ticket = new Ticket();

			ticket.ticketId = getLong( cursor, "TicketId" );
			ticket.typeName = getString( cursor, "TicketTypeName" );
			ticket.scheduleDayId = getLong( cursor, "ScheduleDayId" );
			ticket.sortOrder = getLong( cursor, "SortOrder" );
			ticket.url = getString( cursor, "TicketUrl" );
			
			return ticket;
		}
	}


	/**
	 * Of these fields, only sortOrder and typeName are public. ticketId, scheduleDayId and url are
	 * set only by createFromCursor.
	 */
	private long ticketId;
	public long sortOrder;
	public String typeName;
	private long scheduleDayId;
	private String url;
	
	private Ticket() { }

	@Override
	public long getId() {
		return this.ticketId;
	}

	@Override
	public ModelType getModelType() {
		return ModelType.TICKETS;
	}
}
