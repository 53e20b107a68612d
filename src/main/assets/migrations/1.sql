-- Races: the local list of dog and cat breeds shown by the race picker.
-- Within each type, position is the display order (1..n). The special entries
-- (mixed breed, other) come first; the rest are in alphabetical order.
CREATE TABLE Races (Id INTEGER PRIMARY KEY AUTOINCREMENT, raceId INTEGER, name TEXT, type TEXT, position INTEGER);

-- Dogs: 1001 is the special mixed-breed entry; breeds have ids 1..40.
INSERT INTO Races (raceId, name, type, position) VALUES (1001, 'Mixed breed', 'dog', 1);
INSERT INTO Races (raceId, name, type, position) VALUES (1, 'Afghan Hound', 'dog', 2);
INSERT INTO Races (raceId, name, type, position) VALUES (2, 'Airedale Terrier', 'dog', 3);
INSERT INTO Races (raceId, name, type, position) VALUES (3, 'Akita', 'dog', 4);
INSERT INTO Races (raceId, name, type, position) VALUES (4, 'Alaskan Malamute', 'dog', 5);
INSERT INTO Races (raceId, name, type, position) VALUES (5, 'Australian Shepherd', 'dog', 6);
INSERT INTO Races (raceId, name, type, position) VALUES (6, 'Basset Hound', 'dog', 7);
INSERT INTO Races (raceId, name, type, position) VALUES (7, 'Beagle', 'dog', 8);
INSERT INTO Races (raceId, name, type, position) VALUES (8, 'Bernese Mountain Dog', 'dog', 9);
INSERT INTO Races (raceId, name, type, position) VALUES (9, 'Bichon Frise', 'dog', 10);
INSERT INTO Races (raceId, name, type, position) VALUES (10, 'Border Collie', 'dog', 11);
INSERT INTO Races (raceId, name, type, position) VALUES (11, 'Boston Terrier', 'dog', 12);
INSERT INTO Races (raceId, name, type, position) VALUES (12, 'Boxer', 'dog', 13);
INSERT INTO Races (raceId, name, type, position) VALUES (13, 'Bulldog', 'dog', 14);
INSERT INTO Races (raceId, name, type, position) VALUES (14, 'Cane Corso', 'dog', 15);
INSERT INTO Races (raceId, name, type, position) VALUES (15, 'Cavalier King Charles Spaniel', 'dog', 16);
INSERT INTO Races (raceId, name, type, position) VALUES (16, 'Chihuahua', 'dog', 17);
INSERT INTO Races (raceId, name, type, position) VALUES (17, 'Chow Chow', 'dog', 18);
INSERT INTO Races (raceId, name, type, position) VALUES (18, 'Cocker Spaniel', 'dog', 19);
INSERT INTO Races (raceId, name, type, position) VALUES (19, 'Dachshund', 'dog', 20);
INSERT INTO Races (raceId, name, type, position) VALUES (20, 'Dalmatian', 'dog', 21);
INSERT INTO Races (raceId, name, type, position) VALUES (21, 'Doberman Pinscher', 'dog', 22);
INSERT INTO Races (raceId, name, type, position) VALUES (22, 'French Bulldog', 'dog', 23);
INSERT INTO Races (raceId, name, type, position) VALUES (23, 'German Shepherd', 'dog', 24);
INSERT INTO Races (raceId, name, type, position) VALUES (24, 'Golden Retriever', 'dog', 25);
INSERT INTO Races (raceId, name, type, position) VALUES (25, 'Great Dane', 'dog', 26);
INSERT INTO Races (raceId, name, type, position) VALUES (26, 'Greyhound', 'dog', 27);
INSERT INTO Races (raceId, name, type, position) VALUES (27, 'Irish Setter', 'dog', 28);
INSERT INTO Races (raceId, name, type, position) VALUES (28, 'Jack Russell Terrier', 'dog', 29);
INSERT INTO Races (raceId, name, type, position) VALUES (29, 'Labrador Retriever', 'dog', 30);
INSERT INTO Races (raceId, name, type, position) VALUES (30, 'Maltese', 'dog', 31);
INSERT INTO Races (raceId, name, type, position) VALUES (31, 'Newfoundland', 'dog', 32);
INSERT INTO Races (raceId, name, type, position) VALUES (32, 'Pomeranian', 'dog', 33);
INSERT INTO Races (raceId, name, type, position) VALUES (33, 'Poodle', 'dog', 34);
INSERT INTO Races (raceId, name, type, position) VALUES (34, 'Pug', 'dog', 35);
INSERT INTO Races (raceId, name, type, position) VALUES (35, 'Rottweiler', 'dog', 36);
INSERT INTO Races (raceId, name, type, position) VALUES (36, 'Saint Bernard', 'dog', 37);
INSERT INTO Races (raceId, name, type, position) VALUES (37, 'Samoyed', 'dog', 38);
INSERT INTO Races (raceId, name, type, position) VALUES (38, 'Shih Tzu', 'dog', 39);
INSERT INTO Races (raceId, name, type, position) VALUES (39, 'Siberian Husky', 'dog', 40);
INSERT INTO Races (raceId, name, type, position) VALUES (40, 'Yorkshire Terrier', 'dog', 41);

-- Cats: 2001 and 2002 are the special entries; breeds have ids 101..120.
INSERT INTO Races (raceId, name, type, position) VALUES (2001, 'Mixed breed', 'cat', 1);
INSERT INTO Races (raceId, name, type, position) VALUES (2002, 'Other', 'cat', 2);
INSERT INTO Races (raceId, name, type, position) VALUES (101, 'Abyssinian', 'cat', 3);
INSERT INTO Races (raceId, name, type, position) VALUES (102, 'American Shorthair', 'cat', 4);
INSERT INTO Races (raceId, name, type, position) VALUES (103, 'Bengal', 'cat', 5);
INSERT INTO Races (raceId, name, type, position) VALUES (104, 'Birman', 'cat', 6);
INSERT INTO Races (raceId, name, type, position) VALUES (105, 'Bombay', 'cat', 7);
INSERT INTO Races (raceId, name, type, position) VALUES (106, 'British Shorthair', 'cat', 8);
INSERT INTO Races (raceId, name, type, position) VALUES (107, 'Burmese', 'cat', 9);
INSERT INTO Races (raceId, name, type, position) VALUES (108, 'Cornish Rex', 'cat', 10);
INSERT INTO Races (raceId, name, type, position) VALUES (109, 'Devon Rex', 'cat', 11);
INSERT INTO Races (raceId, name, type, position) VALUES (110, 'Egyptian Mau', 'cat', 12);
INSERT INTO Races (raceId, name, type, position) VALUES (111, 'Exotic Shorthair', 'cat', 13);
INSERT INTO Races (raceId, name, type, position) VALUES (112, 'Maine Coon', 'cat', 14);
INSERT INTO Races (raceId, name, type, position) VALUES (113, 'Norwegian Forest Cat', 'cat', 15);
INSERT INTO Races (raceId, name, type, position) VALUES (114, 'Oriental Shorthair', 'cat', 16);
INSERT INTO Races (raceId, name, type, position) VALUES (115, 'Persian', 'cat', 17);
INSERT INTO Races (raceId, name, type, position) VALUES (116, 'Ragdoll', 'cat', 18);
INSERT INTO Races (raceId, name, type, position) VALUES (117, 'Russian Blue', 'cat', 19);
INSERT INTO Races (raceId, name, type, position) VALUES (118, 'Scottish Fold', 'cat', 20);
INSERT INTO Races (raceId, name, type, position) VALUES (119, 'Siamese', 'cat', 21);
INSERT INTO Races (raceId, name, type, position) VALUES (120, 'Sphynx', 'cat', 22);
