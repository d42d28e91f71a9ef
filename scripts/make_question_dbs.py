#!/usr/bin/env python3
"""Makes the placeholder question databases in src/main/assets (run from the project root).

Each file holds table questionsAnswers with exactly the row count that StaticData expects: generated
sums worded in the file's language, one right answer and three wrong ones, themes cycling over 0-12.
English and Italian are split in two byte parts, as DBConn joins them.
"""
import os, sqlite3

ASSETS = "src/main/assets"
LANGS = {  # language: (row count, parts, question wording)
    "es": (4491, 1, "¿Cuánto es {} + {}?"),
    "en": (7425, 2, "What is {} + {}?"),
    "de": (4803, 1, "Was ergibt {} + {}?"),
    "fr": (3580, 1, "Combien font {} + {} ?"),
    "it": (6212, 2, "Quanto fa {} + {}?"),
}

for lang, (count, parts, wording) in LANGS.items():
    path = os.path.join(ASSETS, f"bluzzDB-{lang}.db")
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE questionsAnswers (QUESTION TEXT, ANSWER1 TEXT, ANSWER2 TEXT, ANSWER3 TEXT,"
               " ANSWER4 TEXT, CORRECT INTEGER, THEME INTEGER, LOCATION TEXT)")
    for i in range(count):
        a, b = 2 + i // 90, 1 + i % 90
        right = a + b
        correct = (i * 3 + i // 4) % 4 + 1
        answers = [right + 1, right - 1, right + 10]
        answers.insert(correct - 1, right)
        # Spanish also has rows for Spain alone ('es') and for Latin America alone ('lat')
        location = {3: "es", 7: "lat"}.get(i % 10, "all") if lang == "es" else "all"
        db.execute("INSERT INTO questionsAnswers VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                   [wording.format(a, b)] + [str(x) for x in answers] + [correct, i % 13, location])
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()
    if parts > 1:
        data = open(path, "rb").read()
        os.remove(path)
        size = -(-len(data) // parts)
        for p in range(parts):
            with open(path.replace(".db", f"-{p + 1}.db"), "wb") as f:
                f.write(data[p * size:(p + 1) * size])
